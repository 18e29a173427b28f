package com.garnolor.android.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.velsarel.notification.VelsarelNotificationIntentService;
import com.garnolor.android.velsarel.notification.VelsarelPaymentNotificationModel;
import com.garnolor.android.velsarel.ranging.VelsarelGeofenceRangingToggleIntentService;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.ConichiNotificationHelper;
import unnamed.ConichiRangingManager;
import unnamed.ConichiSettings;
import unnamed.GeofenceEvent;
import unnamed.Injectable;
import unnamed.RangingController;

/** V08 stay notifications and V09 beacon ranging by geofence, started as Android starts them. */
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
        graph.put(ConichiRangingManager.class, new ConichiRangingManager(graph.get(ConichiSettings.class)));
        graph.put(RangingController.class, new RangingController(app, graph.get(ConichiRangingManager.class)));
        graph.get(ConichiSettings.class).setEnabled(true);
    }

    private String shownText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("checkout".hashCode());
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void stayNotificationIntentShowsAndPaymentBroadcastUpdatesIt() {
        VelsarelPaymentNotificationModel model = new Gson().fromJson(
                "{\"velsarel_hotel\":\"1\",\"hotel_name\":\"Hotel Loopback\"}", VelsarelPaymentNotificationModel.class);
        Intent intent = new Intent(app, VelsarelNotificationIntentService.class)
                .setAction(VelsarelNotificationIntentService.ACTION_SHOW_PAYMENT_NOTIFICATION)
                .putExtra(VelsarelNotificationIntentService.EXTRA_SERIALIZABLE_NOTIFICATION_MODEL, model);
        Robolectric.buildIntentService(VelsarelNotificationIntentService.class, intent).create().handleIntent();
        assertEquals("Hotel Loopback", shownText());

        Bundle payment = new Bundle();
        payment.putString("type", "payment");
        payment.putString("venue_id", "1");
        payment.putString("payment_amount", "12.50");
        payment.putString("payment_currency", "EUR");
        payment.putString("payment_status", "paid");
        app.sendBroadcast(new Intent("com.garnolor.velsarel.SHOW_NOTIFICATION").setPackage(app.getPackageName()).putExtra("notification", payment));
        ShadowLooper.idleMainLooper();
        assertEquals("Hotel Loopback: 12.50 EUR paid", shownText());
    }

    @Test
    public void geofenceToggleStartsAndStopsRanging() {
        ConichiRangingManager ranging = AppComponentProvider.instance.getComponent().get(ConichiRangingManager.class);
        geofence(1);
        assertTrue(ranging.isScanning());
        geofence(2);
        assertFalse(ranging.isScanning());
    }

    private void geofence(int transition) {
        Intent intent = new Intent("com.garnolor.velsarel.trigger_geofence")
                .putExtra(GeofenceEvent.EXTRA_TRANSITION, transition).putExtra(GeofenceEvent.EXTRA_GEOFENCE_ID, "venue-1");
        Robolectric.buildIntentService(VelsarelGeofenceRangingToggleIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void locationSwitchedOffStopsRanging() {
        ConichiRangingManager ranging = AppComponentProvider.instance.getComponent().get(ConichiRangingManager.class);
        geofence(1);
        android.location.LocationManager locationManager = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        app.sendBroadcast(new Intent(android.location.LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(ranging.isScanning());
    }
}
