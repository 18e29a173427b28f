package com.garnolor.android.velsarel.ranging;

import android.app.IntentService;
import android.content.Intent;

import com.garnolor.android.common.velsarel.VelsarelManagerException;

import unnamed.Log2;
import unnamed.AppComponentProvider;
import unnamed.ConichiRangingManager;
import unnamed.ConichiSettings;
import unnamed.GeofenceEvent;
import unnamed.RootChecker;
import unnamed.PushRegistrar;

/**
 * Handles geofence trigger intents: entering enables scanning and may start ranging, and exiting
 * disables scanning.
 */
public class VelsarelGeofenceRangingToggleIntentService extends IntentService {

    private static final String ACTION_TRIGGER_GEOFENCE = "com.garnolor.velsarel.trigger_geofence";

    private static final String TAG = "VelsarelGeofence";

    private static final int GEOFENCE_TRANSITION_ENTER = 1;
    private static final int GEOFENCE_TRANSITION_EXIT = 2;

    public ConichiSettings rangingStatusProvider;
    public ConichiRangingManager rangingManager;
    private boolean deviceRooted;

    public VelsarelGeofenceRangingToggleIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        // On rooted devices injection never runs, so rangingStatusProvider and rangingManager stay
        // null. onHandleIntent must return on deviceRooted before it touches them.
        deviceRooted = RootChecker.get(getBaseContext()).isRooted();
        if (!deviceRooted) {
            PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        }
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (deviceRooted) {
            Log2.log(TAG, "Intent handling is skipped because device rooting detected");
            return;
        }
        // IntentService can deliver a null intent. Intents without an action are also dropped.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (!rangingStatusProvider.isEnabled()) {
            return;
        }
        if (intent.getAction().equals(ACTION_TRIGGER_GEOFENCE)) {
            // Scanning state is updated first so that the isScanning check that follows sees the
            // new state.
            handleGeofence(intent);
            startRangingIfEntered(intent);
        }
    }

    private void handleGeofence(Intent intent) {
        Log2.log(TAG, "About to handle geofence");
        if (!rangingManager.isRangingEnabled()) {
            return;
        }
        GeofenceEvent geofenceEvent = GeofenceEvent.fromIntent(intent);
        Log2.log(TAG, "Geofence triggered " + geofenceEvent.getTransition() + " " + geofenceEvent.getGeofenceId());
        // Transition values other than 1 and 2 leave scanning unchanged.
        if (geofenceEvent.getTransition() == GEOFENCE_TRANSITION_ENTER) {
            Log2.log(TAG, "enable scanning");
            rangingManager.enableScanning();
        } else if (geofenceEvent.getTransition() == GEOFENCE_TRANSITION_EXIT) {
            Log2.log(TAG, "disable scanning");
            rangingManager.disableScanning();
        }
    }

    private void startRangingIfEntered(Intent intent) {
        if (!rangingManager.isRangingEnabled()) {
            return;
        }
        if (rangingManager.isScanning()) {
            return;
        }
        GeofenceEvent geofenceEvent = GeofenceEvent.fromIntent(intent);
        // Start ranging only if the geofence was entered
        if (geofenceEvent.getTransition() == GEOFENCE_TRANSITION_ENTER) {
            try {
                rangingManager.startRanging();
            } catch (VelsarelManagerException ignored) {
            }
        }
    }
}
