/*
 * Receives broadcasts carrying a LocationInfo extra, starts GeofencingService with that info under
 * "extraLocationInfo", and then fires one-shot listeners. The listener list is static, so it is
 * shared by all receiver instances. Each notification calls every listener and then discards the
 * list, so a listener must be added again to hear the next change. When the extra is missing,
 * nothing is started and no listener is called.
 */
package com.garnolor.android.common.location.fluffy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnolor.android.common.location.geofencing.GeofencingService;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import java.util.ArrayList;

import unnamed.Log2;

public class CurrentLocationChangedBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = CurrentLocationChangedBroadcastReceiver.class.getSimpleName();
    /**
     * Created lazily by addListener and set back to null after every notification.
     */
    private static ArrayList<LocationChangeListener> listeners;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieve the location info that was obtained
        LocationInfo info = (LocationInfo) intent.getSerializableExtra("com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo");
        Log2.log(TAG, "[onReceive] " + "intent=" + intent + ", locationInfo=" + info);
        if (info == null) {
        	Log2.log(TAG, "[onReceive] " + "skip starting GeofencingService b/c locationInfo is not given");
        } else {
            Intent geofencingIntent = new Intent(context, GeofencingService.class);
            geofencingIntent.putExtra("extraLocationInfo", info);
            context.startService(geofencingIntent);
            notifyListeners();
        }
    }

    public static void addListener(LocationChangeListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice on the next
        // notification.
        if (CurrentLocationChangedBroadcastReceiver.listeners == null) {
            CurrentLocationChangedBroadcastReceiver.listeners = new ArrayList<LocationChangeListener>();
        }
        CurrentLocationChangedBroadcastReceiver.listeners.add(listener);
    }

    public static void removeListener(LocationChangeListener listener) {
        // A null listener or a list that does not exist makes this a no-op.
        if (listener != null && CurrentLocationChangedBroadcastReceiver.listeners != null) {
            CurrentLocationChangedBroadcastReceiver.listeners.remove(listener);
        }
    }

    private static void notifyListeners() {
        if (CurrentLocationChangedBroadcastReceiver.listeners != null) {
            for (LocationChangeListener listener : CurrentLocationChangedBroadcastReceiver.listeners) {
                listener.onLocationChanged();
            }
            // After clearing, the list is dropped, so later removeListener calls do nothing until
            // addListener creates a new list.
            CurrentLocationChangedBroadcastReceiver.listeners.clear();
            CurrentLocationChangedBroadcastReceiver.listeners = null;
        }
    }

    public static interface LocationChangeListener {
        void onLocationChanged();
    }
}
