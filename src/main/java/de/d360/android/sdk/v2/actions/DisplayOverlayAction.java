/*
 * Fetches an overlay definition from the payload's asset URL, downloads the image it names, and
 * queues that image with its click and close actions, styling and local callbacks. parse reads the
 * asset URL and the blocking flag, validate rejects a missing URL, and execute fetches the
 * definition before the download, because the download needs the imageUrl set by the first step.
 * Failure paths send a not-downloaded event and/or terminate the overlay activity. Once queued,
 * the overlay is redrawn by broadcast, started at once, or left waiting, depending on visibility,
 * timing and source.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;
import android.graphics.Color;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class implements a specific type of action which uses for displaying an overlay.
 *
 */

public class DisplayOverlayAction extends AbstractDisplayAction {

    /**
     * Set by parse from the payload; when it is null, validate fails and no request is made.
     */
    protected String assetUrl = null;
    /**
     * Read from the context's isBlocking flag; when true, the definition request and the image
     * download both use a 10000 ms timeout, otherwise the request passes 0 and the download keeps
     * its default.
     */
    protected boolean isBlockingRequest = false;

    private String clickAction;
    private String closeAction;
    private String clickValue;
    private String closeValue;
    private String imageUrl;
    /**
     * Read from the definition; optLong yields 0 when the key is absent.
     */
    private long indirectOpenTime;
    private boolean useFullscreen;
    /**
     * A parsed color int; white when the definition's color string cannot be parsed.
     */
    private int backgroundColor;
    private String scaleMode;

    public DisplayOverlayAction(JSONObject payload, JSONObject context) {

        super(payload, context);
        // Names of the remote callbacks that resolveActionLocalCallbacks moves into
        // localCallbacks. Setting them after super(...) still works, because that move happens in
        // parse and not in the constructor.
        localCallbacksNames = new String[] {"click", "close", "open"};
    }

    /** {@inheritDoc} */
    @Override
    public boolean parse() {
        boolean result = super.parse();
        if (result) {
            if (payload != null) {
                assetUrl = payload.optString("assetUrl", null);
            }
        }
        // Read even when the base parse failed; optBoolean gives false when the key is absent.
        if (context != null) {
            isBlockingRequest = context.optBoolean("isBlocking");
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean validate() {
        boolean result = true;
        // A missing URL also sends a not-downloaded event, so the validation failure is reported
        // through D360Events.
        if (assetUrl == null) {
            result = false;
            sendNotDownloadedEvent("no assetUrl");
        }
        return result;
    }

    /**
     * Adds new overlay to the queue.
     * @return True - ok, false - error
     */
    @Override
    public boolean execute() {
        boolean result = false;

        // Parse overlay definition
        result = getOverlayDefinition();
        // The image step runs only when the definition yielded an imageUrl; a failure in either
        // step terminates the overlay activity.
        if (result) {

            // Download image from definition
            result = downloadAndQueueOverlayImage();
        }
        if (!result) {
            terminateDisplayOverlayActivity("Can't display overlay");
        }
        return result;
    }
    /**
     * HTTP request for defines overlay characteristics and override URI for specific overlay image file.
     * @return True - ok, false - error
     */
    private boolean getOverlayDefinition() {
        boolean result = false;
        JSONObject dataJson = null;
        if (assetUrl != null) {
            // The request URL is the asset URL, a slash, then the Base64 device info; the timeout
            // is 10000 ms when blocking and 0 otherwise.
            String resp = RequestUtils.request(assetUrl + "/" + D360String.getBase64DeviceInfo(),
                    "GET",
                    null,
                    isBlockingRequest? 10000 : 0
            );
            JSONObject respJson = null;
            // A null response leaves dataJson null; invalid JSON also terminates the overlay
            // activity, and both cases end in the not-downloaded event below.
            if (resp != null) {
                try {
                    respJson = new JSONObject(resp);
                } catch (JSONException e) {
                    terminateDisplayOverlayActivity("(DisplayOverlayAction#getOverlayDefinition()) " +
                            "JSON Exception: " + e.getMessage()
                    );
                }
                if (respJson != null) {
                    dataJson = respJson.optJSONObject("data");
                }
            }

            // Only the response's data object is used.
            if (dataJson != null) {
                // Download image
                imageUrl = dataJson.optString("dedicatedImage", null);
                result = true;
                JSONObject events = dataJson.optJSONObject("events");
                handleEvents(events);
                indirectOpenTime =dataJson.optLong("indirectOpenTime");
                useFullscreen = dataJson.optBoolean("fullScreen", false);
                try {
                    // A color string that Color.parseColor rejects, empty included, falls back to
                    // white.
                    backgroundColor = Color.parseColor(dataJson.optString("backgroundColor"));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    D360Log.i("(DisplayOverlayAction#getOverlayDefinition()) " +
                            "cannot parse background color value - fallback to white"
                    );
                    backgroundColor = Color.WHITE;
                }
                // scaleMode falls back to centeredFitIn when absent.
                scaleMode = dataJson.optString("scaleMode", "centeredFitIn");
                // A definition without dedicatedImage still records its events and styling, but
                // the step fails, so no download is attempted.
                if (imageUrl == null) {
                    result = false;
                }
            } else {
                // Reached for a null response, invalid JSON, or a missing data object.
                sendNotDownloadedEvent("can't download overlay definition");
            }
        }
        return result;
    }


    /**
     * Get Action and Value from payload
     */
    private void handleEvents(JSONObject events) {
        // A null events object, or a missing click or close entry, leaves the matching action and
        // value fields null; they go into the queue row as they are.
        if (events != null) {
            JSONObject click = events.optJSONObject("click");
            if (click != null) {
                clickAction = click.optString("action", null);
                clickValue = click.optString("value", null);
            }
            JSONObject close = events.optJSONObject("close");
            if (close != null) {
                closeAction = close.optString("action", null);
                closeValue = close.optString("value", null);
            }
        }
    }

    /**
     * Downloads image by URI from an already downloaded overlay definition and enqueues it in asset queue table.
     * @return True - ok, false - error
     */
    private boolean downloadAndQueueOverlayImage() {
        boolean result = false;
        // Downloads into assetImages; a null FileModel is treated below as a failed download.
        FileDownloader overlayAssetFile = new FileDownloader(imageUrl, "assetImages");
        // The timeout is set only for blocking requests.
        if (isBlockingRequest) {
            overlayAssetFile.setConnectionTimeoutMillis(10000);
        }
        FileModel fileModel = overlayAssetFile.download();
        D360Log.i("(DisplayOverlayAction#downloadAndQueueOverlayImage()) " +
                "Overlay image should now be downloaded, saving to queue"
        );
        AssetQueueModel assetQueueModel = null;
        if (fileModel != null) {
            D360Log.i("(DisplayOverlayAction#downloadAndQueueOverlayImage()) " +
                    "imageUrl: " + imageUrl
                    + ", overlayId: " + assetId
                    + ", campaignId: " + campaignId
                    + ", campaignStepId: " + campaignStepId
                    + ", senderId: " + senderId
                    + ", notificationId: " + notificationId
                    + ", fullCampaignStepId: " + fullCampaignStepId
                    + ", announcerNotificationId: " + announcerNotificationId
            );
            D360Events.getInstance().ovlOverlayDownloaded(
                    imageUrl, assetId, campaignId, campaignStepId, senderId, notificationId, fullCampaignStepId, announcerNotificationId
            );
            // The open, click and close local callbacks are serialized with toString, so the queue
            // row stores them as JSON text; absent keys stay null.
            String callbackOpen = null;
            String callbackClick = null;
            String callbackClose = null;
            if (localCallbacks.containsKey("open")){
                callbackOpen = localCallbacks.get("open").toString();
            }
            if (localCallbacks.containsKey("click")){
                callbackClick = localCallbacks.get("click").toString();
            }
            if  (localCallbacks.containsKey("close")){
                callbackClose = localCallbacks.get("close").toString();
            }
            // Copies the step action, overlay ID and campaign step ID from the payload into the
            // context, so the serialized context saved below carries them. getString throws on a
            // missing key, which is only logged, and puts made before that key remain.
            try {
                context.put(AbstractAction.StepInfo.FIELD_STEP_ACTION, payload.getString("action"));
                context.put(AbstractAction.StepInfo.FIELD_OVERLAY_ID, payload.getString(AbstractDisplayAction.StepInfo.FIELD_OVERLAY_ID));
                context.put(AbstractAction.StepInfo.FIELD_CAMPAIGN_STEP_ID, payload.getString(AbstractAction.StepInfo.FIELD_CAMPAIGN_STEP_ID));
            } catch (JSONException e) {
                D360Log.e("(DisplayOverlayAction#downloadAndQueueOverlayImage()) " +
                "Can't add overlayId to context object!"
                );
            }
            // The row holds the file ID, actions, timing, campaign identifiers, the fullscreen
            // flag as the text true or false, the color int, the scale mode, the callbacks and the
            // context; the banner source and URL slots stay null.
            assetQueueModel = AssetQueueDataSource.getInstance().create(
                    fileModel.getId(),
                    closeAction,
                    closeValue,
                    clickAction,
                    clickValue,
                    this.when,
                    indirectOpenTime,
                    assetId,
                    campaignId,
                    campaignStepId,
                    senderId,
                    notificationId,
                    announcerNotificationId,
                    fullCampaignStepId,
                    Boolean.toString(useFullscreen),
                    backgroundColor,
                    scaleMode,
                    null,
                    null,
                    callbackOpen,
                    callbackClick,
                    callbackClose,
                    context.toString()
            );
        } else {
            sendNotDownloadedEvent("can't download overlay image");
        }
        // A null model means either the download or the create failed.
        if (assetQueueModel != null) {
            result = true;
            if (D360SdkCore.getApplicationContext() != null) {
                // Visible overlay: broadcast a redraw. Not visible: the activity may be started
                // only when the timing is now, and only if the state service allows it.
                if (D360Sdk.isOverlayVisible()) {
                    // if the overlay activity is visible -> need to redraw
                    Intent intentUpdate = new Intent();
                    intentUpdate.setAction("de.d360.android.sdk.v2.overlay.action.show");
                    D360SdkCore.getApplicationContext().sendBroadcast(intentUpdate);
                    keepActivity = true;
                } else {
                    // Calling equals on the constant tolerates a null when; any other value only
                    // queues the asset.
                    if ("now".equals(this.when)) {

                        if (D360SdkCore.getApplicationStateService() != null
                                && D360SdkCore.getApplicationStateService().canStartOverlayActivity()) {
                            // If the overlay activity is not visible and the overlay should be shown now...
                            final OverlayActivityState overlayActivityState = (OverlayActivityState) D360SdkCore
                                    .getService("de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState");
                            overlayActivityState.startOverlayActivity("displayDownloadedOverlay", assetQueueModel.getId());
                            keepActivity = true;
                        } else {
                            // When the activity cannot start and the action came from a
                            // registerInCrm source, the state service is flagged to wait for the
                            // first-start overlay.
                            if ("registerInCrm".equals(source)
                                    && D360SdkCore.getApplicationStateService() != null) {
                                D360SdkCore.getApplicationStateService().setWaitingFirstStartOverlay(true);
                            }
                        }
                    }
                }
            }
        } else {
            // The asset-not-created event is sent only when the download succeeded, because a
            // failed download already sent its own event.
            if (fileModel != null) {
                sendNotDownloadedEvent("asset not created");
            }
            terminateDisplayOverlayActivity("(OverlayParser#downloadAndQueueOverlayImage()) " +
            "no asset"
            );
        }
        return result;
    }

    /**
     * Logs msg as an error and asks the OverlayActivityState service to terminate the overlay
     * activity; several failure paths call it, sometimes more than once in one execute.
     */
    private void terminateDisplayOverlayActivity(String msg) {

        D360Log.e(msg);
        final OverlayActivityState overlayActivityState = (OverlayActivityState) D360SdkCore
                .getService("de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState");
        overlayActivityState.terminateOverlayActivity();
    }

    /**
     * Reports ovlOverlayNotDownloaded with this action's campaign identifiers, and msg as the
     * reason.
     */
    private void sendNotDownloadedEvent(String msg) {
        D360Events.getInstance().ovlOverlayNotDownloaded(
                this.assetId,
                this.campaignId,
                this.campaignStepId,
                this.senderId,
                this.notificationId,
                this.fullCampaignStepId,
                this.announcerNotificationId,
                msg
        );
    }

}
