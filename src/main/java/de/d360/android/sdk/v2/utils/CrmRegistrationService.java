/*
 * Runs a single registration of this app instance on a background thread and keeps its progress in
 * a volatile state. init restores REGISTERED from preferences, and register refuses to start while
 * a run is in progress or already succeeded. doRegister posts device and app instance data, stores
 * the returned ids and REGISTERED, then hands any returned actions to D360RequestService, starts
 * push registration and asks the same service to send events.
 */
package de.d360.android.sdk.v2.utils;

import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.CrmRequest;
import de.d360.android.sdk.v2.net.CrmResponse;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this app instance with the CRM server once: the answer gives the app instance,
 * device and person ids, which are stored, and may carry first actions. Then the push token is
 * registered and the events that waited for the registration are sent.
 */
public class CrmRegistrationService {

    public enum State {
        NOT_REGISTERED, IN_PROGRESS, REGISTERED, FAILED
    }

    /**
     * Volatile because the worker thread writes it while isRegistered and getState read it from
     * other threads.
     */
    private volatile State state = State.NOT_REGISTERED;

    /** Takes the state stored by an earlier run; an unfinished registration starts over. */
    public void init() {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        String stored = (prefs != null) ? prefs.getCrmRegistrationState() : null;
        // REGISTERED is kept only when an app instance id is also stored; with no preferences,
        // stored is null and equals fails before hasAppInstanceId is reached, so any other case
        // starts as NOT_REGISTERED and a later register tries again.
        state = (State.REGISTERED.name().equals(stored) && prefs.hasAppInstanceId()) ? State.REGISTERED : State.NOT_REGISTERED;
    }

    public boolean isRegistered() {
        return state == State.REGISTERED;
    }

    public State getState() {
        return state;
    }

    public synchronized void register(Context context) {
        // Check and set happen under the lock, so two callers cannot both start a worker; FAILED
        // and NOT_REGISTERED both allow a new attempt. The context argument is not used here.
        if (state == State.IN_PROGRESS || state == State.REGISTERED) {
            return;
        }
        state = State.IN_PROGRESS;
        // Only RuntimeExceptions are caught; this path sets FAILED in memory without storing it,
        // unlike the failure branch inside doRegister.
        new Thread(() -> {
            try {
                doRegister();
            } catch (RuntimeException e) {
                D360Log.e("(CrmRegistrationService#register()) Registration failed: " + e);
                state = State.FAILED;
            }
        }, "D360CrmRegistration").start();
    }

    private void doRegister() {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        ExternalStorage storage = D360SdkCore.getExternalStorage();
        JSONObject payload = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("device", new DeviceInfo().toJson());
            data.put("appInstance", AppInstanceInfo.toJson());
            data.put("deviceId", storage.getDeviceId());
            data.put("personId", storage.getPersonId());
            payload.put("meta", new JSONObject().put("name", "crm_Register").put("src", "d360sdk")
                    .put("localTimeStamp", System.currentTimeMillis() / 1000));
            payload.put("data", data);
        } catch (JSONException e) {
            D360Log.e("(CrmRegistrationService#doRegister()) " + e.getMessage());
        }
        CrmResponse response = new CrmRequest(D360Config.getAppInstancesUri(), "POST", payload.toString(), 10000).execute();
        JSONObject answer = null;
        // Only a 2xx status with a body is parsed, and the ids are read from its data object.
        if (response.getStatusCode() >= 200 && response.getStatusCode() < 300 && response.getContentAsString() != null) {
            try {
                answer = new JSONObject(response.getContentAsString()).optJSONObject("data");
            } catch (JSONException e) {
                D360Log.e("(CrmRegistrationService#doRegister()) Invalid answer: " + e.getMessage());
            }
        }
        // A missing or empty appInstanceId counts as a failed run, and FAILED is also written to
        // preferences.
        if (answer == null || answer.optString("appInstanceId", "").isEmpty()) {
            state = State.FAILED;
            prefs.setCrmRegistrationState(state.name());
            return;
        }
        prefs.setAppInstanceId(answer.optString("appInstanceId"));
        // isNull is true both for a missing key and for JSON null, so the stored device and person
        // ids are replaced only when the server sends a value.
        if (!answer.isNull("deviceId")) {
            storage.setDeviceId(answer.optString("deviceId"));
        }
        if (!answer.isNull("personId")) {
            storage.setPersonId(answer.optString("personId"));
        }
        // REGISTERED is stored before actions and push registration start, so a failure after this
        // point does not undo the registration.
        state = State.REGISTERED;
        prefs.setCrmRegistrationState(state.name());
        D360Log.i("(CrmRegistrationService#doRegister()) Registered as " + prefs.getAppInstanceId());

        Context context = D360SdkCore.getApplicationContext();
        JSONArray actions = answer.optJSONArray("actions");
        if (actions != null) {
            context.startService(new Intent(context, D360RequestService.class)
                    .setAction("de.d360.android.sdk.v2.parse.actions")
                    .putExtra("actions", actions.toString())
                    .putExtra("context", "{\"source\":\"registerInCrm\"}"));
        }
        // Push registration and the request to send events come last, after the ids are saved.
        GcmService.dispatchRegistrationService();
        context.startService(new Intent(context, D360RequestService.class).putExtra("action", "events:send"));
    }
}
