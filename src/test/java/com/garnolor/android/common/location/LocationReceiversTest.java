/*
 * Drives the location broadcast receivers through the Robolectric application and checks what they
 * start. Boot completion, with fine location granted and a stored GPS fix, starts
 * GeofencingService carrying that fix. A location-change broadcast starts the same service, which,
 * when run by hand, notifies only the reservation near the new position. Reservations come from
 * rows inserted through the reservations content provider, with dates set relative to today.
 */
package com.garnolor.android.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garnolor.android.common.location.geofencing.GeofencingService;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import unnamed.GeofenceManager;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiversTest {

    /**
     * Action of the location library's change broadcast, sent here as the library would send it.
     */
    private static final String LOCATION_CHANGED = "com.littlefluffytoys.littlefluffylocationlibrary.LOCATION_CHANGED";

    @Test
    public void bootCompleteStartsGeofencingWithTheLastKnownLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(50.94);
        last.setLongitude(6.96);
        // The receiver reads this fix as the GPS provider's last known location; its coordinates
        // come back in the service intent.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the queued broadcast, so the receiver has run before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GeofencingService.class.getName(), started.getComponent().getClassName());
        LocationInfo info = (LocationInfo) started.getSerializableExtra("extraLocationInfo");
        // LocationInfo keeps floats, so the doubles set above are compared with a small tolerance.
        assertEquals(50.94f, info.lastLat, 0.001f);
        assertEquals(6.96f, info.lastLong, 0.001f);
    }

    @Test
    public void locationChangeNotifiesTheReservationNearby() {
        Application app = RuntimeEnvironment.getApplication();
        // the user's bookings as the sync stores them: both arrive tomorrow
        store(app, "R-near", "Hotel am Dom", 50.9413, 6.9583);
        // The near booking lies about 80 metres from the position sent below, and this one several
        // hundred kilometres away, so exactly one notification is expected.
        store(app, "R-far", "Hotel an der Alster", 53.5600, 10.0000);

        // setPackage makes the broadcast explicit for this app, the form in which it reaches a
        // receiver declared in the manifest.
        app.sendBroadcast(new Intent(LOCATION_CHANGED).setPackage(app.getPackageName())
                .putExtra(LocationInfo.class.getName(), new LocationInfo(50.9420f, 6.9580f, 0L)));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts the service; building it from that intent and calling
        // handleIntent runs its work synchronously on the test thread.
        Robolectric.buildIntentService(GeofencingService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hotel am Dom", shadowOf(shown.get(0)).getContentText());
        // Besides getting no notification, the far reservation must keep its notified flag unset.
        assertFalse(GeofenceManager.getInstance(app).getReservation("R-far").isNotified());
    }

    /**
     * Inserts one reservation row: arrival is tomorrow as an ISO date string, and departure is
     * three days ahead as the epoch milliseconds of that day's UTC midnight.
     */
    private static void store(Application app, String processKey, String hotel, double latitude, double longitude) {
        ContentValues row = new ContentValues();
        row.put("process_key", processKey);
        row.put("hotel_name", hotel);
        row.put("arrival_date", LocalDate.now().plusDays(1).toString());
        row.put("departure_date_in_millis", LocalDate.now().plusDays(3).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
        row.put("latitude", latitude);
        row.put("longitude", longitude);
        app.getContentResolver().insert(MyHrsContentProvider.RESERVATIONS_URI, row);
    }
}
