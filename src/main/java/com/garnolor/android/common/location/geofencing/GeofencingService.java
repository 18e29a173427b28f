/*
 * Handles intents on the IntentService worker thread along one of two paths. When the boolean
 * "extraPlayGeoFenceInfo" is true, it parses reservations from the intent, notifies each stored
 * reservation not yet notified, marks and saves it, and hands the newly notified ids to a
 * GeofenceRemover. Otherwise, given a LocationInfo extra, it looks up reservations near
 * lastLat/lastLong, notifies those not yet notified and saves once. The notified flag kept through
 * GeofenceManager stops a reservation from being notified twice across both paths.
 */
package com.garnolor.android.common.location.geofencing;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.garnolor.android.HRSAppImpl;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.GeofenceIntentParser;
import unnamed.GeofenceManager;
import unnamed.GeofenceNotifier;
import unnamed.GeofenceRemover;
import unnamed.GeofenceReservation;
import unnamed.GeofenceReservationItem;
import unnamed.Log2;
import unnamed.LocationUtils;

public class GeofencingService extends IntentService {
    private static final String TAG = GeofencingService.class.getSimpleName();

    public GeofencingService() {
        super(GeofencingService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log2.log(TAG, "[onHandleIntent] exiting service b/c either intent is empty");
            return;
        }

        LocationInfo locationInfo = (LocationInfo) intent.getSerializableExtra("extraLocationInfo");
        Log2.log(TAG, "[onHandleIntent] intent=" + intent + ", locationInfo=" + locationInfo);

            // The play flag takes precedence, so when it is true any location info in the same
            // intent is ignored.
            boolean isPlay = intent.getBooleanExtra("extraPlayGeoFenceInfo", false);
            Log2.log(TAG, "[onHandleIntent] intent=" + intent + ", isPlay=" + isPlay);
            if (isPlay) {
                handleReservationIntent(intent);
            } else if (locationInfo != null) {
                handleLocationChange(locationInfo);
            }
    }

    /**
     * Handles reservation intent received by this service
     */
    private void handleReservationIntent(Intent intent) {
        GeofenceIntentParser intentParser = GeofenceIntentParser.parse(intent);
        List<GeofenceReservationItem> reservations = intentParser.getReservations();
        // This collects only the ids notified during this call; already-notified, empty or unknown
        // ids are left out.
        ArrayList<String> ids = new ArrayList<String>();
        if (reservations != null && reservations.size() > 0) {
            for (GeofenceReservationItem response : reservations) {
                if (activateReservation(response.getReservationId())) {
                    ids.add(response.getReservationId());
                }
            }
        }
        reportTriggeredIds(ids);
    }

    /**
     * Activates a certain geofence reservation; returns true if it was newly notified
     */
    private boolean activateReservation(String reservationId) {
        // An empty or null id, or one that GeofenceManager does not know, returns false without
        // saving. An already-notified reservation is saved again but still returns false.
        boolean result = false;
        if (!TextUtils.isEmpty(reservationId)) {
            GeofenceManager geofenceManager = GeofenceManager.getInstance(getApplicationContext());
            GeofenceReservation reservation = geofenceManager.getReservation(reservationId);
            Log2.log(TAG, "[onHandleIntent] " + "reservation=" + reservation);
            if (reservation != null) {
                if (!reservation.isNotified()) {
                    showGeofenceNotification(reservation);
                    // The flag is set after showing the notification and then persisted, so later
                    // intents skip this reservation.
                    reservation.setNotified(true);
                    geofenceManager.save();
                    result = true;
                } else {
                    geofenceManager.save();
                }
            }
        }
        return result;
    }

    /**
     * Reports the triggered geofence ids so that they will be removed
     */
    private void reportTriggeredIds(ArrayList<String> ids) {
        // An empty list returns without looking up the remover.
        if (ids != null && ids.size() > 0) {
            // The remover comes from the app's service locator, and a null remover means no
            // geofence is removed.
            GeofenceRemover remover = HRSAppImpl.from(getApplicationContext()).getServiceLocator().get(LocationUtils.class).getGeofenceRemover();
            if (remover != null) {
                remover.removeGeofences(ids);
            }
        }
    }

    private void handleLocationChange(LocationInfo locationInfo) {
        if (locationInfo != null) {
            GeofenceManager geofenceManager = GeofenceManager.getInstance(getApplicationContext());
            Set<GeofenceReservation> reservations = geofenceManager.getReservationsNear(locationInfo.lastLat,
                    locationInfo.lastLong);
            Log2.log(TAG, "[onHandleIntent] " + "reservations=" + reservations);
            for (GeofenceReservation r : reservations) {
                if (!r.isNotified()) {
                    showGeofenceNotification(r);
                    r.setNotified(true);
                }
            }
            // A single save after the loop persists every flag changed above, and it runs even
            // when none changed.
            geofenceManager.save();
        }
    }

    private void showGeofenceNotification(GeofenceReservation reservation) {
        GeofenceNotifier notifier = new GeofenceNotifier(getApplicationContext());
        notifier.show(reservation);
    }
}
