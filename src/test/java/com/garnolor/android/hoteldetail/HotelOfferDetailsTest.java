/*
 * Robolectric tests that drive the hotel details screens against a SoapServer shared by the whole
 * class. The server is started once before all tests and stopped after them. Before each test the
 * app is started and SoapEndpointProvider is pointed at the server, and after each test the
 * background loads are ended. The offerDetails helper opens a hotel's details for a two-night
 * stay, taps the view tagged DETAILS and waits for the offer screen's price, so its callers can
 * assert at once. The last test checks HotelDetailsLoader.buildArguments on its own, without any
 * screen.
 */
package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.hoteldetail.offer.offerdetails.HotelOfferOfferDetailsActivity;
import com.garnolor.android.hoteldetail.offer.roomrates.HotelOfferRoomRatesActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

/** From the hotel details, the room rates and the details of an offer the web service made for the searched dates, with its rate's label or none. */
@RunWith(RobolectricTestRunner.class)
public class HotelOfferDetailsTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endTheLoads() {
        // the details' background loads end with their test, before its app is torn down
        FromLauncher.endLoads();
    }

    @Before
    public void setUp() {
        FromLauncher.startApp();
        // Set after startApp on every test, so the requests of the newly started app go to this
        // class's server.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    private static HotelOfferOfferDetailsActivity offerDetails(String hotelName) throws Exception {
        // Calendar months are zero-based, so the constants are used; March 1 to March 3 is a
        // two-night stay.
        HotelDetailsActivity details = HotelDetailsTest.openFromResultList(hotelName,
                new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        View root = details.getWindow().getDecorView();
        // The DETAILS view only exists once the details have loaded, and tapping earlier would
        // pass null to tap.
        waitFor(() -> HotelDetailsTest.withTag(root, "DETAILS") != null);
        HotelDetailsTest.tap(HotelDetailsTest.withTag(root, "DETAILS"));
        // Returns the activity the details screen started, of the given class.
        HotelOfferOfferDetailsActivity activity = HotelDetailsTest.next(details, HotelOfferOfferDetailsActivity.class);
        TextView price = activity.findViewById(R.id.hotel_offer_details_price_text);
        // The price is filled in asynchronously, so returning only after it has text lets the
        // tests read the screen directly.
        waitFor(() -> price.getText().length() > 0);
        return activity;
    }

    @Test
    public void offerDetailsShowTheOffersPriceAndNoLabelForARateWithout() throws Exception {
        HotelOfferOfferDetailsActivity activity = offerDetails("Hotel Am Dom");
        TextView price = activity.findViewById(R.id.hotel_offer_details_price_text);
        // Checks that the price contains 238 rather than being equal to it, so currency formatting
        // around the number does not matter; on failure the message shows the actual text.
        assertTrue(price.getText().toString(), price.getText().toString().contains("238"));
        // When the rate has no label, the label view is empty, not hidden.
        assertEquals("", ((TextView) activity.findViewById(R.id.hotel_offer_details_rate_label_text)).getText().toString());
    }

    @Test
    public void offerDetailsShowTheLabelOfAHotTariff() throws Exception {
        HotelOfferOfferDetailsActivity activity = offerDetails("Rheinblick Suites");
        assertEquals("Hot tariff", ((TextView) activity.findViewById(R.id.hotel_offer_details_rate_label_text)).getText().toString());
    }

    @Test
    public void roomRatesListTheRoomsOffers() throws Exception {
        HotelDetailsActivity details = HotelDetailsTest.openFromResultList("Hotel Am Dom",
                new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3), 1, 1);
        View root = details.getWindow().getDecorView();
        // Waits for the tagged view to appear before tapping it, just as offerDetails does for
        // DETAILS.
        waitFor(() -> HotelDetailsTest.withTag(root, "ALL_OFFERS0") != null);
        HotelDetailsTest.tap(HotelDetailsTest.withTag(root, "ALL_OFFERS0"));
        HotelOfferRoomRatesActivity activity = HotelDetailsTest.next(details, HotelOfferRoomRatesActivity.class);

        // The children of this group are the offer rows, and the price is read from the first row.
        ViewGroup rates = activity.findViewById(R.id.hotel_details_room_rates_count);
        waitFor(() -> rates.getChildCount() > 0);
        TextView price = rates.getChildAt(0).findViewById(R.id.hotel_details_simple_offer_price_view);
        assertTrue(price.getText().toString(), price.getText().toString().contains("238"));
    }

    /** The deal flag written into the loader's arguments is the one the loader reads back. */
    @Test
    public void dealFlagIsReadUnderTheKeyItIsWritten() {
        // The two bundles differ only in their last argument, so the assertions isolate the deal
        // flag.
        Bundle deal = HotelDetailsLoader.buildArguments(true, "1001", 0, 0, 1, 0, "", false, -1, "", false, false, true);
        Bundle noDeal = HotelDetailsLoader.buildArguments(true, "1001", 0, 0, 1, 0, "", false, -1, "", false, false, false);
        assertTrue(deal.getBoolean(HotelDetailsLoader.LoaderArgumentsModel.KEY_EXTRA_TRADEMARK));
        assertFalse(noDeal.getBoolean(HotelDetailsLoader.LoaderArgumentsModel.KEY_EXTRA_TRADEMARK));
    }
}
