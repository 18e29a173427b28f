/*
 * Robolectric tests that open a hotel's details the way a user reaches them and check what they
 * show, against a SOAP server stub that one class-wide field holds. Before each test the app is
 * started and its endpoint is pointed at that server. The static helpers save a Cologne search,
 * open the result list, tap the hotel's row and build the activity the tap started. The other
 * hotel-detail tests reuse these helpers. One test clears the server's request counts partway
 * through so it can count only the requests that a dialog's change causes.
 */
package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.hoteldetail.information.allinformation.AllInformationActivity;
import com.garnolor.android.searchresult.SearchResultActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import stubs.soap.SoapServer;
import unnamed.SearchParameterPersister;
import unnamed.SoapEndpointProvider;

/** The hotel details of a stand-in hotel, opened from the result list. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailsTest {

    /**
     * Shared by every test in this class; tests read its endpoint and its per-operation request
     * counts.
     */
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so the endpoint is only known from the
        // started server.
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
        // Runs after startApp for each test, so each fresh app sends its SOAP calls to this
        // class's server.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    /** The result list of a search for Cologne, as the search mask keeps the search and opens it; a tap on the hotel opens its details. */
    static HotelDetailsActivity openFromResultList(String hotelName, Calendar from, Calendar to) throws Exception {
        // One single room and no double rooms.
        return openFromResultList(hotelName, from, to, 1, 0);
    }

    static HotelDetailsActivity openFromResultList(String hotelName, Calendar from, Calendar to, int singleRooms, int doubleRooms) throws Exception {
        SearchParameter search = new SearchParameter();
        SearchParameterLocation cologne = new SearchParameterLocation();
        cologne.locationName = "Cologne";
        cologne.locationId = 10001;
        search.setLocation(cologne);
        search.setFromDate(from);
        search.setToDate(to);
        search.setSingleRoomCount(singleRooms);
        search.setDoubleRoomCount(doubleRooms);
        // The search is saved as well as passed in the intent, as the search mask does, so screens
        // that read the saved search see the same one.
        new SearchParameterPersister(RuntimeEnvironment.getApplication(), false).saveSearchParameter(search);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("searchParam", (Parcelable) search).putExtra("locationInput", "Cologne");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.result_listView);
        // Results load in the background, so this polls until the hotel's row is laid out.
        waitFor(() -> rowOf(list, hotelName) != null);
        tap(rowOf(list, hotelName));
        return next(results, HotelDetailsActivity.class);
    }

    /**
     * Returns the whole row rather than the matching text view, so the tap lands on the row. Only
     * rows currently attached to the list are searched, so a hotel scrolled out of view gives
     * null.
     */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The activity the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The started intent is only recorded, so the target activity is built and set up here
        // from that same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view below the given one whose tag begins with the prefix. */
    static View withTag(View view, String prefix) {
        // A depth-first search that checks the view itself before its children; tags that are not
        // strings never match.
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith(prefix)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withTag(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits a click interval, then taps the view (clicks count once in 600 ms). */
    static void tap(View view) {
        // One idle second is longer than the 600 ms interval, so a tap right after an earlier one
        // still counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs what the click posted to the main looper, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HotelDetailsActivity openForSearch(Calendar from, Calendar to) throws Exception {
        return openFromResultList("Hotel Am Dom", from, to);
    }

    @Test
    public void showsTheHotelWithItsOffersAndPrices() throws Exception {
        // A two-night stay for one single room.
        HotelDetailsActivity activity = openForSearch(new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        waitFor(() -> "Hotel Am Dom".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        TextView price = activity.findViewById(R.id.hotel_details_booking_price_text);
        // Offers and prices arrive after the title, so the price is polled rather than read once.
        waitFor(() -> price.getText().toString().contains("238"));
        // The rating is a float, so it is compared within 0.01.
        assertEquals(4, ((RatingBar) activity.findViewById(R.id.info_summary_hotel_stars)).getRating(), 0.01);
        ViewGroup offers = activity.findViewById(R.id.single_room_cards);
        assertEquals("Single room", ((TextView) offers.getChildAt(0).findViewById(R.id.simple_room_title)).getText().toString());
        assertTrue(((TextView) offers.getChildAt(0).findViewById(R.id.simple_room_price)).getText().toString().contains("238"));
    }

    @Test
    public void otherDatesAndRoomsFromTheAvailabilityDialogReloadThePrices() throws Exception {
        // future nights, which the dialog's check accepts, after the stand-in's deal period
        HotelDetailsActivity activity = openForSearch(inDays(60), inDays(62));
        TextView price = activity.findViewById(R.id.hotel_details_booking_price_text);
        waitFor(() -> price.getText().toString().contains("238"));

        tap(activity.findViewById(R.id.offers_change_dates));
        // The fragment is found by the tag the activity adds it under; a different tag would
        // return null here.
        HotelDetailsFragment details = (HotelDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("hotel.detail.fragment.tag");
        waitFor(() -> details.getChildFragmentManager().findFragmentByTag(AvailabilityDialogFragment.TAG) != null);
        AvailabilityDialogFragment dialog = (AvailabilityDialogFragment) details.getChildFragmentManager().findFragmentByTag(AvailabilityDialogFragment.TAG);
        // The dates are set on the dialog directly: three nights instead of two.
        dialog.mFromDate = inDays(60);
        dialog.mToDate = inDays(63);
        // the room counters and the dialog's buttons show below the date line: a second single room, then CHANGE
        waitFor(() -> dialog.getView().findViewById(R.id.searchChildAddButton).getHeight() > 0 && dialog.positiveButton.getHeight() > 0);
        // each counter stands on one row after its name, and the dialog's title above them
        assertNamedRow(dialog.getView(), "Single room", R.id.searchSingleAddButton);
        // Each counter is checked alone, so a failure names the row that is out of place.
        assertNamedRow(dialog.getView(), "Double room", R.id.searchDoubleAddButton);
        assertNamedRow(dialog.getView(), "Add a child", R.id.searchChildAddButton);
        View title = dialog.getView().findViewById(R.id.title);
        // The title must end at or above the top of the calendar button's row.
        assertTrue(title.isShown() && top(title) + title.getHeight() <= top(dialog.getView().findViewById(R.id.searchCalendarButton)));
        tap(dialog.getView().findViewById(R.id.searchSingleAddButton));
        // Clearing here means only requests sent after CHANGE are counted below.
        server.received.clear();
        tap(dialog.positiveButton);

        // 238 for one room over two nights is 119 a night; two rooms for three nights give 2 × 3 ×
        // 119 = 714.
        waitFor(() -> price.getText().toString().contains("714")); // two rooms for three nights
        // the details and each of its tabs ask at once for the new offers: they share one request
        for (int i = 0; i < 40; i++) {
            // Forty rounds of a real sleep plus 50 ms of looper time give late or duplicate
            // requests from the tabs time to reach the server before the count is read.
            Thread.sleep(25);
            FromLauncher.idle(50);
        }
        // Exactly one availability request, although the details and their tabs all ask for new
        // offers.
        assertEquals(1, server.received.get("hotelDetailAvail").get());
    }

    /** The day so many days after today, at midnight. */
    private static Calendar inDays(int days) {
        // GregorianCalendar is lenient by default, so a day past the month's end rolls over: the
        // 20th plus 60 days lands two months on. The time fields stay zero, giving midnight.
        Calendar today = Calendar.getInstance();
        return new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + days);
    }

    /** The view named so is shown, left of the counter's button and level with it. */
    private static void assertNamedRow(View dialog, String name, int counterButton) {
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one shown view may carry the name, or the row check would be ambiguous.
        assertEquals(name, 1, found.size());
        View label = found.get(0);
        View button = dialog.findViewById(counterButton);
        int[] labelAt = new int[2];
        int[] buttonAt = new int[2];
        label.getLocationOnScreen(labelAt);
        button.getLocationOnScreen(buttonAt);
        // The label's vertical centre must fall strictly within the button's height, and the
        // label's right edge at or left of the button's left edge.
        int middle = labelAt[1] + label.getHeight() / 2;
        assertTrue(name, label.isShown() && label.getWidth() > 0 && labelAt[0] + label.getWidth() <= buttonAt[0]
                && middle > buttonAt[1] && middle < buttonAt[1] + button.getHeight());
    }

    /**
     * The y coordinate on screen, so views in different parents can be compared.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void allInformationListsTheAmenities() throws Exception {
        HotelDetailsActivity activity = openForSearch(new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        HotelDetailsFragment details = (HotelDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("hotel.detail.fragment.tag");
        // The tabs' pager and its adapter are created after the details load, so setting the page
        // earlier would not take.
        waitFor(() -> details.viewPager != null && details.viewPager.getAdapter() != null);
        // Page 1 is the information tab.
        details.viewPager.setCurrentItem(1); // the information tab
        waitFor(() -> activity.findViewById(R.id.show_all_hotel_data) != null && activity.findViewById(R.id.show_all_hotel_data).isShown());
        tap(activity.findViewById(R.id.show_all_hotel_data));

        AllInformationActivity all = next(activity, AllInformationActivity.class);
        TextView amenities = all.findViewById(R.id.property_hotel_amenities);
        // The amenities text fills in after the new activity loads its data, so it is polled.
        waitFor(() -> amenities.getText().toString().contains("Restaurant"));
    }
}
