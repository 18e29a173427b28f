/*
 * Each public method turns its arguments into a data object and passes it to sendEvent. sendEvent
 * checks that the queue and preferences are ready and that tracking is allowed, adds the meta
 * fields, and queues a POST to the events URI with a per-event delay. The pack settings (size,
 * timeout, forced names) are read from shared preferences when the instance is built and again
 * whenever updateEventsPackConfiguration runs. The data and notificationData helpers build
 * payloads from key, value lists and write enums as their toString text.
 */
package de.d360.android.sdk.v2;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SDK's events ({"meta": {name, ids, time}, "data": {...}}) and puts them on the send
 * queue. While the events pack is enabled, events not named as forced wait up to the pack timeout
 * so that several go in one request.
 */
public class D360Events {

    /**
     * Used while no preferences are ready, or when the stored size is 0 or negative.
     */
    private static final int DEFAULT_PACK_SIZE = 10;

    private int packSize = DEFAULT_PACK_SIZE;
    /**
     * The delay for events that are not forced while packing is on. It stays 0 until preferences
     * are read.
     */
    private int packTimeout = 0;
    /**
     * Names that skip the pack delay, held as a JSON array parsed from a stored string.
     */
    private JSONArray forcedEventNames = new JSONArray();

    private D360Events() {
        updateEventsPackConfiguration();
    }

    public static D360Events getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Uses the holder idiom: the JVM initializes this class once, on the first getInstance call,
     * and only then builds the instance.
     */
    static class InstanceHolder {
        private static final D360Events instance = new D360Events();

        private InstanceHolder() {
        }
    }

    /** Re-reads the pack settings stored by UpdateEventsPackConfig. */
    public void updateEventsPackConfiguration() {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        // Without ready preferences, the previous values stay in place (the defaults at first).
        if (prefs != null && prefs.isInitialized()) {
            // For example, a stored size of 0 gives 10 and a stored size of 25 gives 25.
            packSize = (prefs.getEventsPackSize() > 0) ? prefs.getEventsPackSize() : DEFAULT_PACK_SIZE;
            packTimeout = prefs.getEventsPackTimeout();
            try {
                String names = prefs.getEventsPackForcedEventsNames();
                forcedEventNames = (names != null) ? new JSONArray(names) : new JSONArray();
            } catch (JSONException e) {
                forcedEventNames = new JSONArray();
            }
        }
    }

    public int getPackSizeLimit() {
        return packSize;
    }

    // app
    public void appOpened(ApplicationState.State previousState, String deeplinkTarget, D360ConfigContext configContext) {
        JSONObject data = data("previousState", previousState, "deeplink", deeplinkTarget);
        // Only a non-null decoration from the config context is added, under "config".
        JSONObject decoration = (configContext != null) ? configContext.decorateWithJson() : null;
        if (decoration != null) {
            put(data, "config", decoration);
        }
        sendEvent("app_AppOpened", data);
    }

    public void appClosed(ApplicationState.State state) {
        sendEvent("app_AppClosed", data("state", state));
    }

    public void appInstallReferrerReceived(String referrer, String store, int playServicesVersion) {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        // Repeats sendEvent's checks beforehand, so the referrer is marked as queued only when
        // sendEvent will actually queue it.
        boolean queued = D360SdkCore.getQueue() != null && prefs != null && prefs.isInitialized()
                && prefs.getCanTrackCustomerEvents();
        sendEvent("app_InstallReferrerReceived", data("referrer", referrer, "store", store,
                "playServicesVersion", playServicesVersion));
        if (queued) {
            prefs.setInstallReferrerEventQueued();
        }
    }

    public void appInstanceUpdated(Map<String, String> values) {
        sendEvent("crm_AppInstanceUpdated", new JSONObject(values));
    }

    public void deviceUpdated(Map<String, String> values) {
        sendEvent("crm_DeviceUpdated", new JSONObject(values));
    }

    public void personUpdated(Map<String, String> values) {
        sendEvent("crm_PersonUpdated", new JSONObject(values));
    }

    // notifications
    public void ntfAppOpenedByNotification(String notificationId, String campaignId, String campaignStepId,
                                           String fullCampaignStepId, String senderId, String announcerNotificationId,
                                           boolean indirectOpen, long openDelay, long indirectOpenTimeout) {
        // Both open-related events carry the same fields and differ only in their event name.
        sendEvent("ntf_AppOpenedByNotification", notificationData(notificationId, campaignId, campaignStepId,
                fullCampaignStepId, senderId, announcerNotificationId, "indirectOpen", indirectOpen,
                "openDelay", openDelay, "indirectOpenTimeout", indirectOpenTimeout));
    }

    public void ntfNotificationClicked(String notificationId, String campaignId, String campaignStepId,
                                       String fullCampaignStepId, String senderId, String announcerNotificationId,
                                       boolean indirectOpen, long openDelay, long indirectOpenTimeout) {
        sendEvent("ntf_NotificationClicked", notificationData(notificationId, campaignId, campaignStepId,
                fullCampaignStepId, senderId, announcerNotificationId, "indirectOpen", indirectOpen,
                "openDelay", openDelay, "indirectOpenTimeout", indirectOpenTimeout));
    }

    public void ntfNotificationNotShown(String notificationId, String campaignId, String campaignStepId,
                                        String fullCampaignStepId, String senderId, String announcerNotificationId,
                                        String reason) {
        sendEvent("ntf_NotificationNotShown", notificationData(notificationId, campaignId, campaignStepId,
                fullCampaignStepId, senderId, announcerNotificationId, "reason", reason));
    }

    public void ntfNotificationCancelled(String notificationId, String campaignId, String campaignStepId,
                                         String fullCampaignStepId, String senderId) {
        // Passes a null announcer id; JSONObject.put with a null value removes the key, so it is
        // left out.
        sendEvent("ntf_NotificationCancelled", notificationData(notificationId, campaignId, campaignStepId,
                fullCampaignStepId, senderId, null));
    }

    // overlays, campaigns, banners
    public void ovlOverlayDownloaded(String imageUrl, String overlayId, String campaignId, String campaignStepId,
                                     String senderId, String notificationId, String fullCampaignStepId,
                                     String announcerNotificationId) {
        sendEvent("ovl_OverlayDownloaded", notificationData(notificationId, campaignId, campaignStepId,
                fullCampaignStepId, senderId, announcerNotificationId, "overlayId", overlayId, "imageUrl", imageUrl));
    }

    public void ovlOverlayNotDownloaded(String overlayId, String campaignId, String campaignStepId, String senderId,
                                        String notificationId, String fullCampaignStepId,
                                        String announcerNotificationId, String reason) {
        sendEvent("ovl_OverlayNotDownloaded", notificationData(notificationId, campaignId, campaignStepId,
                fullCampaignStepId, senderId, announcerNotificationId, "overlayId", overlayId, "reason", reason));
    }

    public void cmpCampaignNextStepRequest(String callbackName, JSONObject callbackData, JSONObject context,
                                           String overlayId, String notificationId) {
        sendEvent("cmp_CampaignNextStepRequest", data("callback", callbackName, "callbackData", callbackData,
                "context", context, "overlayId", overlayId, "notificationId", notificationId));
    }

    public void bnrBannerEvent(String crmEventName, String bannerId) {
        // The caller chooses the event name, so each banner event can go out under its own CRM
        // name.
        sendEvent(crmEventName, data("bannerId", bannerId));
    }

    // sdk
    public void sdkDoNotTrack(boolean doNotTrack, boolean canTrack) {
        sendEvent("sdk_DoNotTrack", data("doNotTrack", doNotTrack, "canTrack", canTrack));
    }

    public void sdkPushTokenRegistration(String token, boolean playServicesAvailable, int playServicesCode,
                                         boolean newToken) {
        sendEvent("sdk_PushTokenRegistration", data("token", token, "googlePlayServicesAvailable",
                playServicesAvailable, "googlePlayServicesCode", playServicesCode, "newToken", newToken));
    }

    public void sdkSessionStart() {
        sendEvent("sdk_SessionStart", new JSONObject());
    }

    /**
     * Start and end are passed through as given, in the caller's units.
     */
    public void sdkSessionEnd(long sessionStart, long sessionEnd) {
        sendEvent("sdk_SessionEnd", data("sessionStart", sessionStart, "sessionEnd", sessionEnd));
    }

    // debug
    public void dbgPushServiceRegistrationFailed(String code, String message) {
        sendEvent("dbg_PushServiceRegistrationFailed", data("code", code, "message", message));
    }

    public void dbgDuplicatedPushReceived(String senderId) {
        sendEvent("dbg_DuplicatedPushReceived", data("senderId", senderId));
    }

    public void dbgSdkValuesList(Map<String, Object> values) {
        sendEvent("dbg_SdkValuesList", new JSONObject(values));
    }

    /**
     * Puts one event on the queue. Nothing is sent while tracking is disabled, except the
     * do-not-track event itself.
     */
    public void sendEvent(String name, JSONObject data) {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        // Events made before the queue and preferences are ready are dropped, not held back.
        if (D360SdkCore.getQueue() == null || prefs == null || !prefs.isInitialized()) {
            D360Log.e("(D360Events#sendEvent()) SDK not initialized, event dropped: " + name);
            return;
        }
        if (!prefs.getCanTrackCustomerEvents() && !"sdk_DoNotTrack".equals(name)) {
            D360Log.i("(D360Events#sendEvent()) Tracking disabled, event dropped: " + name);
            return;
        }
        JSONObject meta = new JSONObject();
        ExternalStorage storage = D360SdkCore.getExternalStorage();
        put(meta, "name", name);
        // The counter advances only for events that passed the checks above, so dropped events
        // leave no gap in eventNo.
        put(meta, "eventNo", prefs.incrementEventsCounter());
        // Given in seconds, with the remainder cut off: for example, 12345678 ms becomes 12345.
        put(meta, "localTimeStamp", System.currentTimeMillis() / 1000);
        put(meta, "appInstanceId", prefs.getAppInstanceId());
        // An id that is null, for example because external storage is unavailable, is left out of
        // meta.
        put(meta, "deviceId", (storage != null) ? storage.getDeviceId() : null);
        put(meta, "personId", (storage != null) ? storage.getPersonId() : null);
        put(meta, "src", "d360sdk");
        JSONObject payload = new JSONObject();
        put(payload, "meta", meta);
        put(payload, "data", data);

        // The queue's last argument is delayFor's result: 0 for forced names or when packing is
        // off, otherwise the pack timeout.
        D360SdkCore.getQueue().addToHttpQueue(D360Config.getEventsUri(), "POST", payload.toString(), delayFor(name, prefs));
        // The same serialized payload goes to the session check after it is queued.
        if (D360SdkCore.getSession() != null) {
            D360SdkCore.getSession().checkSession(payload.toString());
        }
    }

    /**
     * For example, with packing on, a timeout of 30 and forced names ["app_AppOpened"],
     * app_AppOpened gets 0 and app_AppClosed gets 30.
     */
    private int delayFor(String name, D360SharedPreferences prefs) {
        if (!prefs.isEventsPackEnabled()) {
            return 0;
        }
        for (int i = 0; i < forcedEventNames.length(); i++) {
            if (name.equals(forcedEventNames.optString(i))) {
                return 0;
            }
        }
        return packTimeout;
    }

    private static JSONObject notificationData(String notificationId, String campaignId, String campaignStepId,
                                               String fullCampaignStepId, String senderId,
                                               String announcerNotificationId, Object... more) {
        // The extra pairs are put first, so any of them that reuses a fixed key is overwritten by
        // the fixed value.
        JSONObject data = data(more);
        put(data, "notificationId", notificationId);
        put(data, "campaignId", campaignId);
        put(data, "campaignStepId", campaignStepId);
        put(data, "fullCampaignStepId", fullCampaignStepId);
        put(data, "senderId", senderId);
        put(data, "announcerNotificationId", announcerNotificationId);
        return data;
    }

    /** A JSON object of key, value pairs; null values are left out. */
    private static JSONObject data(Object... keysAndValues) {
        JSONObject data = new JSONObject();
        // Reads pairs two at a time, and a trailing key without a value is ignored. Each key must
        // be a String, or the cast throws.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Enums are stored as their toString text. Other values go in as given, so nested
            // JSONObjects stay objects.
            put(data, (String) keysAndValues[i], (value instanceof Enum) ? value.toString() : value);
        }
        return data;
    }

    private static void put(JSONObject json, String key, Object value) {
        // A JSONException, such as one from a NaN or infinite number, is logged and that key is
        // skipped, so one bad value does not stop the event.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            D360Log.e("(D360Events#put()) " + key + ": " + e.getMessage());
        }
    }
}
