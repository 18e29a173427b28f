/*
 * Queues a banner for later display. parse reads the banner source and external campaign URL from
 * the payload, validate requires both, and execute writes a queue row that has no downloaded image
 * file and no click or close actions. When the overlay activity is already visible, execute also
 * broadcasts a show action so it redraws, and sets keepActivity.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONObject;

/**
 *
 * This class implements a specific type of action which uses for displaying a banner.
 *
 */

public class DisplayBannerAction extends AbstractDisplayAction {

    String bannerSource = null;
    String bannerExternalCampaignUrl = null;

    public DisplayBannerAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        // The base parse fills the source, sender and notification IDs from the context and moves
        // local callbacks; the banner fields are read only when it succeeds.
        boolean result = super.parse();
        if (result) {
            if (payload != null) {
                bannerSource = payload.optString("banner.source", null);
                bannerExternalCampaignUrl = payload.optString("banner.external.campaign.url", null);
            }
        }
        return result;
    }

    @Override
    public boolean validate() {
        // Both fields must be present; a missing key leaves a field null through optString's null
        // fallback, and validation then fails.
        boolean result = bannerSource != null;
        if (bannerExternalCampaignUrl == null) {
            result = false;
        }
        return result;
    }

    /**
     * Adds new banner info into the queue.
     * @return True - ok, false - error
     */
    @Override
    public boolean execute() {
        boolean result = false;
        D360Log.i("(DisplayBannerAction#execute()) " +
                "saving to queue banner parameters");
        // Stores the banner with file ID 0 and null click, close, styling and callback values;
        // only the banner source, URL, campaign identifiers and serialized context carry data. A
        // null return from create leaves result false.
        if (AssetQueueDataSource.getInstance().create(
                0L,
                null,
                null,
                null,
                null,
                this.when,
                0L,
                assetId,
                campaignId,
                campaignStepId,
                senderId,
                notificationId,
                announcerNotificationId,
                fullCampaignStepId,
                null,
                0,
                null,
                bannerSource,
                bannerExternalCampaignUrl,
                null,
                null,
                null,
                context.toString()
        ) != null) {
            result = true;
            // A visible overlay screen is told by broadcast to redraw, and keepActivity makes
            // ActionsGroup.isKeepActivity report that the current activity is affected.
            if (D360SdkCore.getApplicationContext() != null && D360Sdk.isOverlayVisible()) {
                // if the overlay activity is visible -> need to redraw
                Intent intentUpdate = new Intent();
                intentUpdate.setAction("de.d360.android.sdk.v2.overlay.action.show");
                D360SdkCore.getApplicationContext().sendBroadcast(intentUpdate);
                keepActivity = true;
            }
        }
        return result;
    }

}
