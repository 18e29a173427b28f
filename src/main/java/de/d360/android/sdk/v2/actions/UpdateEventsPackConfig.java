/*
 * Applies an event-packing configuration received as action params: a pack size, a pack timeout in
 * seconds, an enabled switch and a list of forced event names. parseParamsPayload fills these
 * fields. validate requires a non-zero size, a non-zero timeout and at least one name. execute
 * writes all four to shared preferences and then calls D360Events to update its pack
 * configuration.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateEventsPackConfig extends AbstractUpdateClientConfigAction {
    private JSONArray forcedEventNames = new JSONArray();
    private int packSize;
    private boolean packEnabled = false;
    private int packTimeoutSeconds;

    public UpdateEventsPackConfig(JSONObject view, JSONObject context) {
        super(view, context);
    }

    @Override
    protected boolean parseParamsPayload(JSONObject params) {
        boolean status = false;
        if (params != null) {
            JSONArray notifiedEventNames = params.optJSONArray("forcedEventNames");
            if (notifiedEventNames != null) {
                for (int i = 0; i < notifiedEventNames.length(); i++) {
                    String eventName = notifiedEventNames.optString(i);
                    if (eventName != null) {
                        forcedEventNames.put(eventName);
                    }
                }
            }
            // Missing keys read as 0 and false. enabled is not checked by validate, so a config
            // with enabled false still passes when size, timeout and names are set.
            packSize = params.optInt("packSize");
            packTimeoutSeconds = params.optInt("packTimeoutSeconds");
            packEnabled = params.optBoolean("enabled");
            status = true;
        }
        return status;
    }

    @Override
    public boolean validate() {
        // For example, packSize 10 with packTimeoutSeconds 0 fails, whatever the names list holds.
        return ((packSize != 0) && (packTimeoutSeconds != 0) && (forcedEventNames.length() != 0));
    }

    @Override
    public boolean execute() {
        boolean status = false;
        if (D360SdkCore.getD360SharedPreferences() != null) {
            D360SdkCore.getD360SharedPreferences().setEventsPackSize(packSize);
            D360SdkCore.getD360SharedPreferences().setEventsPackTimeout(packTimeoutSeconds);
            D360SdkCore.getD360SharedPreferences().setEventsPackForcedEventsNames(
                    forcedEventNames.toString());
            D360SdkCore.getD360SharedPreferences().setEventsPackEnabled(packEnabled);
            status = true;
        }
                        // This is called whether or not the preferences were available, so it also
                        // runs when nothing was written.
                        D360Events.getInstance().updateEventsPackConfiguration();
        return status;
    }

}
