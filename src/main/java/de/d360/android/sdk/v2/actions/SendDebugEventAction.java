/*
 * Collects a snapshot of SDK state into one map of named values and passes it to the events
 * service as a debug event. The constructor hands the view and context JSON to the base action,
 * and validate returns true without checking anything. execute reads the external storage, the SDK
 * shared preferences and the config context, each only when the core returns it non-null. It then
 * adds the device timestamp and the sender and announcer ids held by the base class. A missing
 * source leaves its keys out of the map, and execute returns true even when no events service
 * exists and nothing is sent.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360Date;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendDebugEventAction extends AbstractAction {
    public SendDebugEventAction(JSONObject view, JSONObject context) {
        super(view, context);
    }

    /**
     * There are no conditions, so every constructed instance counts as executable.
     */
    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean execute() {
                 // The map mixes strings, numbers and booleans, so its value type is Object.
                 Map<String, Object> extraProperties = new HashMap<String, Object>();

        // ==== DEVICE INFORMATION ====
        if (D360SdkCore.getExternalStorage() != null) {
            extraProperties.put("deviceId", D360SdkCore.getExternalStorage().getDeviceId());
            extraProperties.put("personId", D360SdkCore.getExternalStorage().getPersonId());

        }

        // Without the preferences store, none of the session, tracking, overlay or
        // install-referrer keys appear in the event.
        if (D360SdkCore.getD360SharedPreferences() != null) {
            D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();

            // SDK Debugging data
            extraProperties.put("appInstanceId", prefs.getAppInstanceId());
            extraProperties.put("gcmToken", prefs.getGcmRegistrationId());
            extraProperties.put("appVersion", prefs.getAppVersion());
            extraProperties.put("overlayWaitingToBeDisplayed", prefs.getOverlayWaiting());
            extraProperties.put("overlayIdWaitingToBeDisplayed", prefs.getOverlayId());
            extraProperties.put("customerName", prefs.getCustomerName());
            extraProperties.put("eventsCounter", prefs.getEventsCounter());
                        extraProperties.put("deeplinkWaitingForExecution", prefs.getDeeplink());
            extraProperties.put("testId", prefs.getTestId());

                        extraProperties.put("isTrackingAllowed", prefs.getCanTrackCustomerEvents());

                        extraProperties.put("sessionSecondInterval", prefs.getSessionSecondInterval());
            extraProperties.put("lastSessionStartTimestamp", prefs.getSessionStartTimestamp());
            extraProperties.put("lastSessionEndTimestamp", prefs.getSessionEndTimestamp());
            extraProperties.put("sessionCounter", prefs.getSessionCounter());
            extraProperties.put("eventNamesProlongingSession", prefs.getSessionEventsNames());

                        extraProperties.put("installReferrerValue", prefs.getPlayStoreReferrer());
            extraProperties.put("installReferrerEventQueued", prefs.getInstallReferrerEventQueued());
            extraProperties.put("installReferrerEventQueuedTimestamp",
                    prefs.getInstallReferrerEventQueuedTimestamp());
            extraProperties.put("installReferrerStore", prefs.getInstallReferrerStore());
            extraProperties.put("installFingerprint", prefs.getFingerprint());
        }
                // The config context is read once into a local, so the null check and the reads
                // see the same object.
                D360ConfigContext cfgContext = D360SdkCore.getConfigContext();
        if (cfgContext != null) {
            extraProperties.put("cfgctxIndirectOpenEnabled", cfgContext.isIndirectOpenEnabled());
            extraProperties.put("cfgctxIndirectOpenEnabled", cfgContext.isIndirectOpenEnabled());
        }

        // The timestamp is taken when execute runs, so it records the device clock at the moment
        // the debug event is built.
        long currentTimestamp = D360Date.getTimestampFromDate(D360Date.getCurrentDate());
        extraProperties.put("currentDeviceTimestamp", currentTimestamp);

        // These ids come from the base action and are added only when set, so an absent id
        // produces no key at all.
        if (senderId != null) {
            extraProperties.put("senderId", senderId);
        }
        if (announcerNotificationId != null) {
            extraProperties.put("announcerNotificationId", announcerNotificationId);
        }

                // When the events service is not running, the collected map is dropped and the
                // method still returns true.
                if (D360SdkCore.getEventsService() != null) {
            D360SdkCore.getEventsService().dbgSdkValuesList(extraProperties);
        }

        return true;
    }

}
