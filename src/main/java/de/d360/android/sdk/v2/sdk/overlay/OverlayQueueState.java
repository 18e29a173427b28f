/*
 * Answers from the two data sources it is given. It takes the newest asset-queue record for a
 * trigger type, then the file that record points to, which must exist and be marked "saved".
 */
package de.d360.android.sdk.v2.sdk.overlay;

import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;

/** Whether an overlay of a trigger type waits in the asset queue with its image downloaded. */
public class OverlayQueueState {

    private final AssetQueueDataSource assets;
    private final FileDataSource files;

    public OverlayQueueState(AssetQueueDataSource assets, FileDataSource files) {
        this.assets = assets;
        this.files = files;
    }

    public boolean isOverlayQueued(String displayAt) {
        // Only the last record counts; older queued overlays of the same type are not looked at.
        AssetQueueModel asset = assets.getLastRecord(displayAt);
        if (asset == null) {
            return false;
        }
        FileModel file = (FileModel) files.getById(asset.getFileId());
        return file != null && "saved".equals(file.getStatus());
    }
}
