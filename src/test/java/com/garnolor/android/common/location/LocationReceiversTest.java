package com.garnolor.android.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garnolor.android.common.location.geofencing.GeofencingService;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.GeofenceManager;
import unnamed.GeofenceReservation;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiversTest {

    private static final String LOCATION_CHANGED = "com.littlefluffytoys.littlefluffylocationlibrary.LOCATION_CHANGED";

    @Test
    public void bootCompleteStartsGeofencingWithTheLastKnownLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(50.94);
        last.setLongitude(6.96);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GeofencingService.class.getName(), started.getComponent().getClassName());
        LocationInfo info = (LocationInfo) started.getSerializableExtra("extraLocationInfo");
        assertEquals(50.94f, info.lastLat, 0.001f);
        assertEquals(6.96f, info.lastLong, 0.001f);
    }

    @Test
    public void locationChangeNotifiesTheReservationNearby() {
        Application app = RuntimeEnvironment.getApplication();
        GeofenceManager geofences = GeofenceManager.getInstance(app);
        geofences.add(new GeofenceReservation("R-near", "Hotel am Dom", 50.9413, 6.9583, 500f));
        geofences.add(new GeofenceReservation("R-far", "Hotel an der Alster", 53.5600, 10.0000, 500f));

        app.sendBroadcast(new Intent(LOCATION_CHANGED).setPackage(app.getPackageName())
                .putExtra(LocationInfo.class.getName(), new LocationInfo(50.9420f, 6.9580f, 0L)));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(GeofencingService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hotel am Dom", shadowOf(shown.get(0)).getContentText());
        assertFalse(geofences.getReservation("R-far").isNotified());
    }
}
