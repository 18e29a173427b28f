/*
 * Checks that the routing activity is exported, so other apps can start it, and that it turns a
 * notification's process key and password into a start of the reservation information screen and
 * then finishes. A booking is made on a local SoapServer first, so the key is one the server
 * knows. The recorded intent is then opened through JoloReservationInformationActivityTest.open to
 * confirm that the screen shows that booking's number.
 */
package com.garnolor.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.reservationinfo.Bookings;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivity;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

@RunWith(RobolectricTestRunner.class)
public class SamsungReservationDetailRoutingActivityTest {
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void opensTheReservationOfTheNotification() throws Exception {
        FromLauncher.startApp();
        // the notification that opens it is posted by another app
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), SamsungReservationDetailRoutingActivity.class), 0).exported);
        HRSHotelReservationResponse booked = Bookings.book();
        // The routing activity is given processKey and processPwd, names that differ from the
        // extra_process_key and extra_process_pw extras the reservation screen is opened with
        // elsewhere.
        SamsungReservationDetailRoutingActivity routing = Robolectric.buildActivity(SamsungReservationDetailRoutingActivity.class,
                new Intent().putExtra("processKey", booked.getReservationProcessKey()).putExtra("processPwd", booked.getReservationProcessPassword()))
                .setup().get();
        // The routing activity has already finished by the end of setup, right after forwarding.
        assertTrue(routing.isFinishing());
        // Robolectric records started activities instead of launching them, so the reservation
        // screen is built from this intent by hand below.
        Intent reservation = shadowOf(routing).getNextStartedActivity();
        assertEquals(JoloReservationInformationActivity.class.getName(), reservation.getComponent().getClassName());

        JoloReservationInformationActivity activity = JoloReservationInformationActivityTest.open(reservation);
        assertEquals(booked.getReservationProcessKey(), ((TextView) activity.findViewById(R.id.reservation_status_process_number_value)).getText().toString());
    }
}
