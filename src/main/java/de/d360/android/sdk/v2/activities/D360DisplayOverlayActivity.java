/*
 * Displays one queued asset full screen and takes it off the queue. onCreate picks the record by
 * the "overlayId" extra, or else takes the last "now" record. A record with a banner source
 * becomes a banner whose campaign is fetched on a background thread and then run by a Dispatcher
 * in this activity; any other record has its stored image file drawn. The overlay activity state
 * service is set to DISPLAYING when something is shown, and to TERMINATED when nothing can be
 * shown or the activity finishes.
 */
package de.d360.android.sdk.v2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.Dispatcher;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.provider.MiyukiProvider;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;

/**
 * Shows the downloaded image of a queued overlay ("overlayId" extra, else the last "now" one),
 * or the campaign of a queued banner, and removes it from the queue. A click follows the overlay's click action (openUrl,
 * openDeeplink); the terminate broadcast closes it.
 */
public class D360DisplayOverlayActivity extends AbstractActivityForOverlay {

    /**
     * Finishes the overlay when the terminate broadcast arrives. It is registered only once an
     * image is shown.
     */
    private final BroadcastReceiver terminateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private AssetQueueModel overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no id was passed, so the most recent record queued for "now" is taken instead.
        long overlayId = getIntent().getLongExtra("overlayId", 0L);
        overlay = (overlayId != 0L) ? (AssetQueueModel) AssetQueueDataSource.getInstance().getById(overlayId)
                : AssetQueueDataSource.getInstance().getLastRecord("now");
        // Banner records are deleted from the queue at once, before the campaign is fetched, and
        // onCreate returns without registering the terminate receiver.
        if (overlay != null && overlay.getBannerSource() != null) {
            AssetQueueDataSource.getInstance().delete(overlay);
            showBanner(BannerDataSource.getInstance().create(overlay.getBannerSource(), "queued",
                    overlay.getBannerExternalCampaignUrl(), "false", "false", null, null));
            return;
        }
        FileModel file = (overlay != null) ? (FileModel) FileDataSource.getInstance().getById(overlay.getFileId()) : null;
        // A missing record, file row or path, or an image that cannot be decoded, all end here as
        // null.
        Bitmap image = (file != null && file.getPath() != null) ? BitmapFactory.decodeFile(file.getPath()) : null;
        // With nothing to show, the state is marked TERMINATED and the activity closes. If a
        // record exists, the unregister call in onDestroy then throws and is caught.
        if (image == null) {
            state().setState(OverlayActivityState.State.TERMINATED);
            finish();
            return;
        }
        ImageView view = new ImageView(this);
        view.setImageBitmap(image);
        view.setBackgroundColor(overlay.getBackgroundColor());
        view.setOnClickListener(v -> onOverlayClicked());
        setContentView(view);
        registerReceiver(terminateReceiver, new IntentFilter("de.d360.android.sdk.v2.overlay.action.terminate"));
        state().setState(OverlayActivityState.State.DISPLAYING);
    }

    /**
     * Depending on the click action, the click value is opened as a URL in a new task or handed to
     * the SDK's deeplink handling. Any other action, or a null value, just closes the overlay.
     */
    private void onOverlayClicked() {
        String value = overlay.getClickValue();
        if ("openUrl".equals(overlay.getClickAction()) && value != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("openDeeplink".equals(overlay.getClickAction()) && value != null) {
            D360SdkCore.executeDeeplink(value);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also reached for banner records. There the receiver was never registered, so unregister
        // throws and the catch skips the queue delete, which already happened in onCreate.
        if (overlay != null) {
            try {
                unregisterReceiver(terminateReceiver);
                // Only a finishing activity drops its record; a destroy while not finishing keeps
                // it queued.
                if (isFinishing()) {
                    AssetQueueDataSource.getInstance().delete(overlay);
                }
            } catch (IllegalArgumentException e) {
                // not registered: the overlay could not be shown
            }
            if (isFinishing()) {
                state().setState(OverlayActivityState.State.TERMINATED);
            }
        }
        super.onDestroy();
    }

    /** A queued banner (displayBanner action): its campaign is fetched from its server and drawn here. */
    private void showBanner(final BannerModel model) {
        final RelativeLayout root = new RelativeLayout(this);
        setContentView(root);
        state().setState(OverlayActivityState.State.DISPLAYING);
        // The provider call runs off the UI thread. The Dispatcher is then built and executed back
        // on the UI thread, since its execution context holds this activity and its layout.
        new Thread(() -> {
            final Banner banner = new MiyukiProvider(model, D360SdkCore.getConfigContext(), new DeviceInfo(),
                    D360Events.getInstance(), D360SdkCore.getD360SharedPreferences()).getBanner();
            runOnUiThread(() -> {
                Dispatcher dispatcher = new Dispatcher();
                dispatcher.setBanner(banner);
                dispatcher.setExecutionContext(new ExecutionContext(this, root));
                dispatcher.execute();
            });
        }).start();
    }

    /**
     * Looks up the shared overlay state service from D360SdkCore on every call.
     */
    private static OverlayActivityState state() {
        return (OverlayActivityState) D360SdkCore.getService(D360SdkCore.ServiceName.SDK_OVERLAY_ACTIVITY_STATE);
    }
}
