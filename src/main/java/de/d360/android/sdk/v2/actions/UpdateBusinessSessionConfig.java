/*
 * Applies a session configuration received as action params. parseParamsPayload reads a session
 * length in seconds and a list of event names that prolong a session. validate requires a non-zero
 * length and at least one name, and execute stores both in the SDK shared preferences, with the
 * names as a JSON array string.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.core.D360SdkCore;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBusinessSessionConfig extends AbstractUpdateClientConfigAction {
    private int sessionTimeSeconds = 0;
    private JSONArray eventNamesProlongingSession = new JSONArray();

    public UpdateBusinessSessionConfig(JSONObject view, JSONObject context) {
        super(view, context);
    }

    @Override
    protected boolean parseParamsPayload(JSONObject params) {
        boolean status = false;
        if (params != null) {
            sessionTimeSeconds = params.optInt("sessionTimeSeconds");
            JSONArray notifiedEventNames = params.optJSONArray("eventNamesProlongingSession");
            if (notifiedEventNames != null) {
                for (int i = 0; i < notifiedEventNames.length(); i++) {
                    // The null fallback makes entries without a value skip, so they are never
                    // stored.
                    String eventName = notifiedEventNames.optString(i, null);
                    if (eventName != null) {
                        eventNamesProlongingSession.put(eventName);
                    }
                }
            }
            // Any non-null params return true, even when both keys are missing; validate then
            // rejects the empty result.
            status = true;
        }
        return status;
    }

    @Override
    public boolean validate() {
        // For example, 1800 seconds with an empty names list fails validation.
        return ((sessionTimeSeconds != 0) && (eventNamesProlongingSession.length() != 0));
    }

    @Override
    public boolean execute() {
        boolean status = false;
        // Returns false only when the preferences store is unavailable.
        if (D360SdkCore.getD360SharedPreferences() != null) {
            D360SdkCore.getD360SharedPreferences().setSessionSecondInterval(sessionTimeSeconds);
            D360SdkCore.getD360SharedPreferences().setSessionEventsNames(
                    eventNamesProlongingSession.toString());
            status = true;
        }
        return status;
    }

}
