/*
 * Walks from the app's start through the side menu's My bookings entry to the find-booking page of
 * its ViewPager, against a stub SOAP server shared by the class. The page is filled through its
 * root view. A wrong code is checked first. Then each of two bookings is searched, and the
 * reservation screen that opens is shown and checked for that booking's number. Every start
 * recorded on the home activity is consumed in order, so each search waits for a start of its own.
 */
package com.garnolor.android.reservationinfo.findbooking;

import static com.garnolor.android.home.FromLauncher.await;
import static com.garnolor.android.home.FromLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.reservationinfo.Bookings;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivity;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.soap.SoapServer;
import unnamed.DrawerItem;
import unnamed.SoapEndpointProvider;

/** From the app's start: the drawer's bookings, its find-booking page, a wrong code refused, each of two bookings shown by its number and code. */
@RunWith(RobolectricTestRunner.class)
public class FindBookingFromStartTest {

    /**
     * Shared by the single test, and started before it so the endpoint is in place when the app
     * starts.
     */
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

    /**
     * Works on any view whose hierarchy holds the form's key, password and submit views.
     */
    private static void submit(View page, String number, String code) {
        ((EditText) page.findViewById(R.id.booking_manual_cancellation_reservation_key)).setText(number);
        ((EditText) page.findViewById(R.id.booking_manual_cancellation_reservation_password)).setText(code);
        page.findViewById(R.id.booking_manual_cancellation_submit).performClick();
    }

    @Test
    public void theDrawersFindBookingRefusesAWrongCodeAndShowsEachBookingFoundByItsNumberAndCode() throws Exception {
        FromLauncher.startApp();
        HRSHotelReservationResponse[] bookings = {Bookings.book(), Bookings.book()};

        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        // Passing false opens the drawer without animation, so the item click below acts on an
        // open drawer at once.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        for (int i = 0; i < home.drawerList.getAdapter().getCount(); i++) {
            // getTitle holds a string resource id, so the entry is matched by comparing ids.
            if (((DrawerItem) home.drawerList.getAdapter().getItem(i)).getTitle() == R.string.Menu_MyBookings) {
                // Clicks every entry whose title matches, passing no view and using the position
                // as the id.
                home.drawerList.performItemClick(null, i, i);
            }
        }
        home.drawerLayout.closeDrawer(GravityCompat.START, false); // the closing the choice started, without its animation
        // Gives the chosen screen time to load before its ViewPager is looked up.
        idle(1000);
        ViewPager pager = home.findViewById(R.id.reservations_viewpager);
        // Index 1 is the pager page that holds the find-booking form.
        pager.setCurrentItem(1);
        idle(500);
        // The root view of the whole window, so submit can reach the form's fields wherever the
        // pager placed them.
        View page = home.findViewById(R.id.booking_manual_cancellation_submit).getRootView();

        submit(page, bookings[0].getReservationProcessKey(), "wrong");
        // Waits for either outcome, so the assertions below can tell an error dialog apart from a
        // screen that was wrongly opened.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("dlg_exception_alert") != null
                || shadowOf(home).peekNextStartedActivity() != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("dlg_exception_alert"));
        assertNull(shadowOf(home).peekNextStartedActivity());

        for (HRSHotelReservationResponse booked : bookings) {
            idle(1000); // clicks count once in 600 ms
            submit(page, booked.getReservationProcessKey(), booked.getReservationProcessPassword());
            await(() -> shadowOf(home).peekNextStartedActivity() != null);
            // the booking's details are shown, not only the screen's title
            JoloReservationInformationActivity shown = JoloReservationInformationActivityTest.open(shadowOf(home).getNextStartedActivity());
            // Checks that the content area is actually visible, not just present in the layout.
            assertTrue(shown.findViewById(R.id.reservation_information_content).isShown());
            assertEquals(booked.getReservationProcessKey(),
                    ((TextView) shown.findViewById(R.id.reservation_status_process_number_value)).getText().toString());
        }
    }
}
