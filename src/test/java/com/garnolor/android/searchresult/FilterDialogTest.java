package com.garnolor.android.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

/** From the launcher: the result screen's filter by stars shortens the list. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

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

    @After
    public void closeTheFeatureNote() {
        // the result list's feature note is a window of its own: left open, the next test's set-up lays it out again
        PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (note != null) {
            note.dismiss();
        }
    }

    @Test
    public void starsChosenInTheDialogShortenTheList() throws Exception {
        SearchResultActivity screen = HotelSearchTest.results(HotelSearchTest.search(FromLauncher.start(), "Cologne"));
        assertTrue(rows(screen).contains("Cityhostel Koeln"));

        FilterDialog dialog = openFilter(screen);
        ((RatingBar) dialog.getView().findViewById(R.id.filter_stars)).setRating(3);
        dialog.getView().findViewById(R.id.dialog_button_positive).performClick();
        for (int i = 0; i < 100 && rows(screen).contains("Cityhostel Koeln"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // the two-star hostel is gone, the three- and four-star hotels stay
        List<String> rows = rows(screen);
        assertTrue(rows.toString(), rows.contains("Hotel Am Dom") && rows.contains("Rheinblick Suites"));
        assertEquals(false, rows.contains("Cityhostel Koeln"));
        // the search was not widened: the hidden hostel is no further hotel
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.Result_Hotel_List_Further_Results_Message_None)));
    }

    @Test
    public void filterLeavingNoFurtherHotelsShowsNoCount() throws Exception {
        SearchResultActivity screen = HotelSearchTest.results(HotelSearchTest.search(FromLauncher.start(), "Berlin"));
        FilterDialog dialog = openFilter(screen);
        ((RatingBar) dialog.getView().findViewById(R.id.filter_stars)).setRating(5);
        dialog.getView().findViewById(R.id.dialog_button_positive).performClick();
        // Berlin's five-star hotel alone, and no count of further hotels under it
        FromLauncher.waitFor(() -> rows(screen).contains("Spree Palais") && !rows(screen).contains("Hotel Alexanderplatz"));
        List<String> rows = rows(screen);
        assertEquals(rows.toString(), false, rows.contains(screen.getString(R.string.Result_Hotel_List_Further_Results_Message_More, "-1")));
    }

    @Test
    public void filterMatchingNoHotelOffersItsReset() throws Exception {
        SearchResultActivity screen = HotelSearchTest.results(HotelSearchTest.search(FromLauncher.start(), "Munich"));
        FilterDialog dialog = openFilter(screen);
        // Munich's one hotel has four stars
        ((RatingBar) dialog.getView().findViewById(R.id.filter_stars)).setRating(5);
        dialog.getView().findViewById(R.id.dialog_button_positive).performClick();
        FromLauncher.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(HotelSearchFragment.FRAGMENT_TAG_FILTER_ERROR_DIALOG) != null);
    }

    @Test
    public void maximumPriceTooLargeForANumberKeepsTheHotels() throws Exception {
        SearchResultActivity screen = HotelSearchTest.results(HotelSearchTest.search(FromLauncher.start(), "Berlin"));
        FilterDialog dialog = openFilter(screen);
        ((EditText) dialog.getView().findViewById(R.id.filter_max_price)).setText("99999999999");
        dialog.getView().findViewById(R.id.dialog_button_positive).performClick();
        // a bound above any price: both hotels stay
        FromLauncher.waitFor(() -> rows(screen).contains("Spree Palais") && rows(screen).contains("Hotel Alexanderplatz"));
    }

    /** Taps the filter button as a user does, a while after the search's tap (taps count once in 600 ms). */
    private static FilterDialog openFilter(SearchResultActivity screen) {
        FromLauncher.idle(1000);
        screen.findViewById(R.id.filter_button).performClick();
        ShadowLooper.idleMainLooper();
        return (FilterDialog) screen.getSearchFragment().getChildFragmentManager().findFragmentByTag(FilterDialog.TAG);
    }

    private static List<String> rows(SearchResultActivity screen) {
        View list = screen.findViewById(R.id.result_listView);
        return list.getVisibility() == View.VISIBLE ? HotelSearchTest.texts(list, new ArrayList<>()) : new ArrayList<>();
    }
}
