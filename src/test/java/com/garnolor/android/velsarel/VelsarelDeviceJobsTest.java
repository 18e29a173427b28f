/*
 * Robolectric test of beacon ranging that geofence events switch on and off. Each event is
 * delivered by running VelsarelGeofenceRangingToggleIntentService with a built intent. setUp puts
 * fresh settings, a notification helper, a ranging manager and a ranging controller for the
 * current Application into the shared component graph. The test registers a guest on a local
 * server, grants fine location and simulates a position. It then checks the ranging manager's
 * scanning flag and the server's track-ins after an enter, an exit, a second enter and a
 * switch-off of both location providers.
 */
package com.garnolor.android.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.garnolor.android.velsarel.ranging.VelsarelGeofenceRangingToggleIntentService;
import com.velsarel.sdk.model.CNITrackin;
import com.velsarel.sdk.network.api.internal.CNICheckInOutApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.velsarel.VelsarelServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.ConichiManager;
import unnamed.ConichiNotificationHelper;
import unnamed.ConichiRangingManager;
import unnamed.ConichiSettings;
import unnamed.GeofenceEvent;
import unnamed.Injectable;
import unnamed.RangingController;
import unnamed.SdkCore;

/** Beacon ranging by geofence, started as Android starts it (stay notifications: BookingFromStartTest). */
@RunWith(RobolectricTestRunner.class)
public class VelsarelDeviceJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        // the graph outlives each test's Application: give it this one's
        Injectable graph = AppComponentProvider.instance.getComponent();
        graph.put(ConichiSettings.class, new ConichiSettings(app));
        graph.put(ConichiNotificationHelper.class, new ConichiNotificationHelper(app));
        // Order matters: the ranging manager reads the settings just put into the graph, and the
        // controller reads the ranging manager just put.
        graph.put(ConichiRangingManager.class, new ConichiRangingManager(app, graph.get(ConichiSettings.class)));
        graph.put(RangingController.class, new RangingController(app, graph.get(ConichiRangingManager.class)));
        // The feature is switched on for every test in this class.
        graph.get(ConichiSettings.class).setEnabled(true);
    }

    /** Entering the venue's geofence tracks the guest in at its beacon region; leaving it, or location switched off, closes the track-in. */
    @Test
    public void geofenceOfTheVenueTracksInUntilLeftOrLocationIsOff() throws Exception {
        VelsarelServer server = new VelsarelServer().start();
        // The finally block clears the session and stops the server however the test ends.
        try {
            SdkCore.getInstance().getServices().getNetwork().setEndpoint(server.url());
            SdkCore.getInstance().getServices().getNetwork().setSession(null);
            new ConichiManager(app, new ConichiSettings(app)).register("hrs-42", "Eva", "Guest", "eva@guest.test");
            // Fine location is granted before a position is simulated, so location reads are
            // permitted.
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location atTheHotel = new Location(LocationManager.GPS_PROVIDER);
            atTheHotel.setLatitude(52.5201);
            atTheHotel.setLongitude(13.4051);
            shadowOf(locationManager).simulateLocation(atTheHotel);
            ConichiRangingManager ranging = AppComponentProvider.instance.getComponent().get(ConichiRangingManager.class);

            // Transition 1 starts scanning and opens a track-in at region "20". Transition 2 stops
            // scanning and closes that track-in, which stays first in the list.
            geofence(1);
            assertTrue(ranging.isScanning());
            assertEquals("20", trackins().get(0).getRegion().getId());
            geofence(2);
            assertFalse(ranging.isScanning());
            assertEquals("closed", trackins().get(0).getStatus());

            // A second enter opens a second track-in at index 1, and switching off both providers
            // must close it.
            geofence(1);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            // The broadcast is limited to this package, and idling the main looper delivers it
            // before the checks.
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertFalse(ranging.isScanning());
            assertEquals("closed", trackins().get(1).getStatus());
        } finally {
            SdkCore.getInstance().getServices().getNetwork().setSession(null);
            server.stop();
        }
    }

    /**
     * Reads the track-ins back from the server through the SDK's check-in API, blocking for the
     * single response.
     */
    private static List<CNITrackin> trackins() {
        return SdkCore.getInstance().getServices().getNetwork().create(CNICheckInOutApi.class).getTrackins().toBlocking().single().getTrackins();
    }

    /**
     * Runs the intent service's handling synchronously on the test thread, with the transition and
     * the geofence id "venue-1" as extras; each call builds a new service.
     */
    private void geofence(int transition) {
        Intent intent = new Intent("com.garnolor.velsarel.trigger_geofence")
                .putExtra(GeofenceEvent.EXTRA_TRANSITION, transition).putExtra(GeofenceEvent.EXTRA_GEOFENCE_ID, "venue-1");
        Robolectric.buildIntentService(VelsarelGeofenceRangingToggleIntentService.class, intent).create().handleIntent();
    }
}
