/*
 * The shared A4SContext exists only between onCreate and onDestroy, so getA4SContext gives null
 * whenever the service is not running, and callers must check for that. Binding is refused because
 * onBind returns null. GeofenceManager ignores both of its flags and only counts the calls made to
 * it.
 */
package com.ad4screen.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the Accengage SDK's background service, which is not served: while it runs it
 * holds the context the SDK's jobs work with. Its geofence manager, location recorder and
 * geofence messenger only keep what they were last given; nothing is sent anywhere.
 */
public class A4SService extends Service {

    private static A4SContext a4sContext;

    public static A4SContext getA4SContext() {
        return a4sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a4sContext = new A4SContext(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        a4sContext = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class A4SContext {

        private final Context context;
        private final GeofenceManager geofenceManager = new GeofenceManager();
        private final LocationRecorder locationRecorder = new LocationRecorder();
        private final GeofenceMessenger geofenceMessenger = new GeofenceMessenger();

        A4SContext(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public GeofenceManager getGeofenceManager() {
            return geofenceManager;
        }

        public LocationRecorder getLocationRecorder() {
            return locationRecorder;
        }

        public GeofenceMessenger getGeofenceMessenger() {
            return geofenceMessenger;
        }
    }

    public static class GeofenceManager {

        private int updates;

        public void updateNearestGeofences(boolean force, boolean fromBoot) {
            updates++;
        }

        public int getUpdates() {
            return updates;
        }
    }

    public static class LocationRecorder {

        private Location lastRecorded;

        public void record(Location location) {
            lastRecorded = location;
        }

        public Location getLastRecorded() {
            return lastRecorded;
        }
    }

    public static class GeofenceMessenger {

        private Bundle lastMessage;

        public void sendGeofenceMessage(Bundle geofenceBundle) {
            lastMessage = geofenceBundle;
        }

        public Bundle getLastMessage() {
            return lastMessage;
        }
    }
}
