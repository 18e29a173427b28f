package com.ad4screen.sdk.provider;

import android.content.Context;

import com.ad4screen.sdk.plugins.model.Geofence;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the Accengage SDK's geofence table (not served; the SDK keeps it in its content
 * provider): rows by client id, kept in memory for the process.
 */
public class A4SGeofenceResolver {

    private static final LinkedHashMap<String, Geofence> rows = new LinkedHashMap<>();

    public A4SGeofenceResolver(Context context) {
    }

    public Geofence getGeofenceByClientId(String clientId) {
        synchronized (rows) {
            return rows.get(clientId);
        }
    }

    /** Writes the rows, adding those not yet stored. */
    public void updateGeofences(List<Geofence> geofences) {
        synchronized (rows) {
            for (Geofence geofence : geofences) {
                rows.put(geofence.getClientId(), geofence);
            }
        }
    }
}
