package com.garnolor.android.hoteldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.HotelDetailsNavigator;
import unnamed.SoapEndpointProvider;

/** A21, A22: the hotel details of a stand-in hotel, opened through the navigator. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailsTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    private static HotelDetailsActivity openForSearch(Calendar from, Calendar to) {
        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        SearchParameter search = new SearchParameter();
        search.setFromDate(from);
        search.setToDate(to);
        search.setSingleRoomCount(1);
        search.setDoubleRoomCount(0);
        HotelDetailsNavigator.open(results, 1, "Cologne", "1001", search, false, null, false, null, null, null, null,
                HotelDetailsScreenOrigin.UNSPECIFIED, null, 0, 0);
        Intent intent = shadowOf(results).getNextStartedActivity();
        return Robolectric.buildActivity(HotelDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheHotelWithItsOffersAndPrices() throws Exception {
        HotelDetailsActivity activity = openForSearch(new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        HotelGalleryTest.waitFor(() -> "Hotel Am Dom".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        TextView price = activity.findViewById(R.id.hotel_details_booking_price_text);
        HotelGalleryTest.waitFor(() -> price.getText().toString().contains("238"));
        assertEquals(4, ((RatingBar) activity.findViewById(R.id.info_summary_hotel_stars)).getRating(), 0.01);
        ViewGroup offers = activity.findViewById(R.id.single_room_cards);
        assertEquals("Single room", ((TextView) offers.getChildAt(0).findViewById(R.id.simple_room_title)).getText().toString());
        assertTrue(((TextView) offers.getChildAt(0).findViewById(R.id.simple_room_price)).getText().toString().contains("238"));
    }

    @Test
    public void otherDatesFromTheAvailabilityDialogReloadThePrices() throws Exception {
        HotelDetailsActivity activity = openForSearch(new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        TextView price = activity.findViewById(R.id.hotel_details_booking_price_text);
        HotelGalleryTest.waitFor(() -> price.getText().toString().contains("238"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // clicks count once in 600 ms
        activity.findViewById(R.id.offers_change_dates).performClick();
        HotelDetailsFragment details = (HotelDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("hotel.detail.fragment.tag");
        HotelGalleryTest.waitFor(() -> details.getChildFragmentManager().findFragmentByTag(AvailabilityDialogFragment.TAG) != null);
        AvailabilityDialogFragment dialog = (AvailabilityDialogFragment) details.getChildFragmentManager().findFragmentByTag(AvailabilityDialogFragment.TAG);
        dialog.mFromDate = new GregorianCalendar(2027, Calendar.MARCH, 1);
        dialog.mToDate = new GregorianCalendar(2027, Calendar.MARCH, 4);
        dialog.onPositiveButtonClicked();

        HotelGalleryTest.waitFor(() -> price.getText().toString().contains("357"));
    }
}
