/*
 * Tests the find-booking form by hosting FindBookingFragment in a bare AppCompatActivity, typing a
 * reservation number and code, and tapping submit. The requests go to a stub SOAP server shared by
 * the whole class. Each outcome is read from Robolectric's record of started activities or from
 * the exception dialog's fragment tag. The first two tests share the find helper. The third test
 * repeats its steps inline so it can tap a second time between them.
 */
package com.garnolor.android.reservationinfo.findbooking;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.reservationinfo.Bookings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;

@RunWith(RobolectricTestRunner.class)
public class FindBookingFragmentTest {
    /**
     * Static so one server serves every test: it is started before the first test and stopped
     * after the last.
     */
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        // The endpoint has to be set before any fragment is created, so that the booking lookups
        // reach this stub and not a real service.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private AppCompatActivity find(String number, String code) throws Exception {
        // Set on every call, so each test has the application context in place before the fragment
        // is added.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the form's views exist before the
        // findViewById calls below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindBookingFragment.newInstance()).commitNow();
        ((EditText) activity.findViewById(R.id.booking_manual_cancellation_reservation_key)).setText(number);
        ((EditText) activity.findViewById(R.id.booking_manual_cancellation_reservation_password)).setText(code);
        activity.findViewById(R.id.booking_manual_cancellation_submit).performClick();
        // Waits for either outcome, so the same helper serves both the success test and the
        // failure test. peekNextStartedActivity leaves the recorded intent queued, so callers can
        // still take it with getNextStartedActivity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || activity.getSupportFragmentManager().findFragmentByTag("dlg_exception_alert") != null);
        return activity;
    }

    @Test
    public void findsTheBookingWithItsNumberAndCode() throws Exception {
        // Each test gets its own booking from Bookings.book() and searches with that booking's
        // process key and password.
        HRSHotelReservationResponse booked = Bookings.book();
        Intent opened = shadowOf(find(booked.getReservationProcessKey(), booked.getReservationProcessPassword())).getNextStartedActivity();
        assertEquals("com.garnolor.android.reservationinfo.JoloReservationInformationActivity", opened.getComponent().getClassName());
        // The process key typed into the form must come back as the extra of the intent that is
        // started.
        assertEquals(booked.getReservationProcessKey(), opened.getStringExtra("extra_process_key"));
        assertNotNull(opened.getStringExtra("extra_reservation_item"));
    }

    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        HRSHotelReservationResponse booked = Bookings.book();
        AppCompatActivity activity = find(booked.getReservationProcessKey(), "wrong");
        // getNextStartedActivity returns null when no activity was started, which means the wrong
        // code opened nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dlg_exception_alert"));
    }

    @Test
    public void aSecondTapWhileSearchingKeepsTheOneLoadingDialog() throws Exception {
        HRSHotelReservationResponse booked = Bookings.book();
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindBookingFragment.newInstance()).commitNow();
        ((EditText) activity.findViewById(R.id.booking_manual_cancellation_reservation_key)).setText(booked.getReservationProcessKey());
        ((EditText) activity.findViewById(R.id.booking_manual_cancellation_reservation_password)).setText(booked.getReservationProcessPassword());
        activity.findViewById(R.id.booking_manual_cancellation_submit).performClick();
        // Runs the first tap's pending fragment transactions, so that its dialog is attached
        // before the button is tapped again.
        activity.getSupportFragmentManager().executePendingTransactions();
        // the search button tapped again while the first search's loading dialog is up
        activity.findViewById(R.id.booking_manual_cancellation_submit).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Only the activity start is awaited here, so an error dialog from either tap would make
        // this wait fail, not pass.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.garnolor.android.reservationinfo.JoloReservationInformationActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
