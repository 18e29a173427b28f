/*
 * Drives the hotel search from the launcher's mask to the result screen, its shortcuts and the
 * detail screen, all in Robolectric. A local SOAP server is started once for the class, and its
 * endpoint is set on the shared SoapEndpointProvider. The few tests that point the provider
 * elsewhere restore it in finally. Most tests go the same way: search fills the mask through its
 * views and returns the intent it started, results builds the result screen from that intent and
 * polls until the loader hides, and texts flattens a view tree into strings for the assertions.
 * The two @After steps dismiss a leftover popup and end background loads, so one test's leftovers
 * do not reach the next.
 */
package com.garnolor.android.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.components.calendar.CalendarDialogFragment;
import com.garnolor.android.deeplink.DeepLink;
import com.garnolor.android.deeplink.DeepLinkActivity;
import com.garnolor.android.grouptravel.GroupTravelBottomSheet;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.HotelDetailsActivity;
import com.garnolor.android.hoteldetail.HotelDetailsFragment;
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity;
import com.garnolor.android.search.SearchMaskFragment;
import com.garnolor.android.search.companylocations.CompanyLocationsActivity;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.BookingMaskLauncher;
import unnamed.CorporateDataProvider;
import unnamed.DevOptionsPreferences;
import unnamed.SoapEndpointProvider;

/** From the launcher: the search mask's place, two nights and one double room, then the result screen. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    /**
     * One server serves the whole class: it is started in startServer and stopped in stopServer.
     * Its received map, keyed by operation name, holds a counter that later tests read, and that
     * counter keeps counting across tests.
     */
    private static SoapServer server;
    /**
     * Each test gets a fresh launcher, so its mask starts with the one double room that search
     * asserts before it adds more.
     */
    private SideMenuActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        // The endpoint is read only after start returns, so the address handed to the provider is
        // the one the running server reports.
        server = new SoapServer().start(0);
        // The provider is a shared instance, so this address stays in force for the class until a
        // test changes it.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        // The server is static, so it outlives each test and is stopped once, after the class is
        // done.
        server.stop();
    }

    @Before
    public void startLauncher() {
        home = FromLauncher.start();
    }

    @After
    public void closeTheFeatureNote() {
        // the result list's feature note is a window of its own: left open, the next test's set-up lays it out again
        PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // getLatestPopupWindow returns null when no popup was shown, and then there is nothing to
        // dismiss.
        if (note != null) {
            note.dismiss();
        }
    }

    @After
    public void endTheLoads() {
        // a search's background load (its rerun at the place the service found, the next page) ends with its test
        FromLauncher.endLoads();
    }

    /** Types the place, picks two nights from next week in the calendar dialog and taps search. */
    public static Intent search(SideMenuActivity home, String place) {
        // Two nights with no extra rooms gives the prices checked in
        // placeListsItsHotelsWithPricesForTheNights, for example 238.00 EUR for a two-night stay.
        return search(home, place, 2, 0);
    }

    /** Types the place, picks the nights from next week in the calendar dialog, adds double rooms to the mask's one and taps search. */
    public static Intent search(SideMenuActivity home, String place, int nights, int moreDoubleRooms) {
        ((EditText) home.findViewById(R.id.location_suggestion)).setText(place);
        // Opening the calendar posts the dialog's fragment transaction, and the idle that follows
        // commits it so the tag lookup can find the fragment.
        home.findViewById(R.id.searchCalendarButton).performClick();
        ShadowLooper.idleMainLooper();
        CalendarDialogFragment calendar = (CalendarDialogFragment) home.getSupportFragmentManager().findFragmentByTag("searchMaskCalendar");
        // Arrival is a week from today and departure comes nights days after it, so nights 2 gives
        // days 7 and 9. Starting a week ahead keeps the arrival out of the past, which the mask
        // answers with an alert (see searchKeptFromYesterdaySaysItsDatesArePast).
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 7);
        // The departure is cloned from the arrival, so adding days to it leaves the arrival
        // unchanged.
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, nights);
        calendar.calendarLayout.setDates(from, to);
        // The positive button hands the dates set on the layout back to the mask. The one-second
        // idle then also runs posts that were delayed, before the room count is read.
        calendar.onPositiveButtonClicked();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // moreDoubleRooms counts on top of this one, so 1 extra makes two rooms and 0 leaves one.
        assertEquals("1", ((TextView) home.findViewById(R.id.doubleRoomCount)).getText().toString());
        for (int i = 0; i < moreDoubleRooms; i++) {
            home.findViewById(R.id.doubleRoomPlus).performClick();
        }
        // The start button's activity is only recorded in Robolectric. getNextStartedActivity
        // returns it, or null when nothing was started, and results then builds it.
        home.findViewById(R.id.searchMaskStartButton).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the result screen the mask asked for and waits for the stand-in's answer. */
    public static SearchResultActivity results(Intent intent) throws InterruptedException {
        // setup runs create through resume, and this starts the search whose answer comes back
        // from another thread.
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The loop polls up to 100 times at 50 ms each, about 5 seconds, idling the main looper so
        // the answer's posted callback can fill the list. If the loader is still visible after
        // that, the screen is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 100 && screen.findViewById(R.id.result_list_loader).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    /**
     * Adds each TextView's text below view, depth first and in child order, to into, and returns
     * into so calls can be nested. A view that is neither a TextView nor a group adds nothing.
     */
    public static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void placeListsItsHotelsWithPricesForTheNights() throws Exception {
        SearchResultActivity screen = results(search(home, "Cologne"));
        // contains checks do not depend on the order of the rows. A name and its stars-and-price
        // line are not tied to the same row, so each pair only proves that both texts are
        // somewhere in the list.
        List<String> rows = texts(screen.findViewById(R.id.result_listView), new ArrayList<>());
        // the stand-in's three hotels in Cologne, each at two nights of its rate
        assertTrue(rows.toString(), rows.contains("Hotel Am Dom") && rows.contains("4★  238.00 EUR"));
        assertTrue(rows.contains("Rheinblick Suites") && rows.contains("3★  179.00 EUR"));
        assertTrue(rows.contains("Cityhostel Koeln") && rows.contains("2★  98.00 EUR"));
        // a private traveller has no company price limit to be told of
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.Result_Hotel_List_Further_Results_Message_None)));
        // with two double rooms a row prices the stay of both
        List<String> twoRooms = texts(results(search(home, "Cologne", 2, 1)).findViewById(R.id.result_listView), new ArrayList<>());
        // 476.00 is 238.00 times two rooms: the one extra double room comes on top of the mask's
        // one, and the row's price doubles with it.
        assertTrue(twoRooms.toString(), twoRooms.contains("4★  476.00 EUR"));
    }

    @Test
    public void longPressedRowOffersFavouriteShareBookAndShortcut() throws Exception {
        // The text's parent is taken as the row to long-press.
        SearchResultActivity screen = results(search(home, "Cologne"));
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.result_listView).findViewsWithText(found, "Hotel Am Dom", View.FIND_VIEWS_WITH_TEXT);
        // Each pass reopens the menu, because picking an item closes it. From the checks below,
        // item 0 starts the favourite, 1 the share, 2 the booking and 3 the shortcut dialog, which
        // starts no activity.
        for (int option = 0; option < 4; option++) {
            ((View) found.get(0).getParent()).performLongClick();
            // getLatestAlertDialog is the menu opened by this pass's long press.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
            ShadowLooper.idleMainLooper();
        }
        // the screens started, the last first: book, share, favourite (logged out: the login offer); and the shortcut dialog
        assertEquals(BookingMaskLauncher.BOOKING_MASK, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(AddToFavoritesNotLoggedInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The shortcut option is the only one that shows a fragment rather than starting an
        // activity.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("HotelShortcutDialogFragment") != null);
    }

    @Test
    public void hotelPinnedAsShortcutOpensItsDetails() throws Exception {
        SearchResultActivity screen = results(search(home, "Cologne"));
        ArrayList<View> found = new ArrayList<>();
        // The row is found by the hotel's name, and its long-press menu gives the shortcut at item
        // 3, as in the previous test.
        screen.findViewById(R.id.result_listView).findViewsWithText(found, "Rheinblick Suites", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper();
        ((Fragment) screen.getSupportFragmentManager().findFragmentByTag("HotelShortcutDialogFragment")).getView().findViewById(R.id.dialog_button_positive).performClick();
        // the home screen's shortcut opens the link, the launcher the hotel's details
        Intent pinned = screen.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, pinned).setup().get();
        // The link activity forwards to the launcher with an intent. Once the launcher is built
        // and its looper idles, it starts the details screen.
        SideMenuActivity launcher = Robolectric.buildActivity(SideMenuActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details are asked for by the key of the hotel that was long-pressed.
        assertEquals("1002", details.getStringExtra("extra_hotel_key"));
    }

    @Test
    public void unknownPlaceSaysNoHotelsWereFound() throws Exception {
        SearchResultActivity screen = results(search(home, "Atlantis"));
        // The unknown place gets the no-content text in the result screen's error view, not an
        // empty list.
        assertEquals(screen.getString(R.string.Dialog_Error_HotelSearch_NoContent), ((TextView) screen.findViewById(R.id.errorMessage)).getText().toString());
    }

    @Test
    public void searchWithNoServerBehindTheAddressSaysThereIsNoConnection() throws Exception {
        SoapEndpointProvider.getInstance().setEndpoint("http://127.0.0.1:9/hrs"); // nothing answers there
        // The endpoint is restored in finally because the provider is shared: later tests would
        // otherwise search an address that does not answer.
        try {
            SearchResultActivity screen = results(search(home, "Cologne"));
            assertEquals(screen.getString(R.string.Dialog_Error_Network_NoConnection), ((TextView) screen.findViewById(R.id.errorMessage)).getText().toString());
        } finally {
            SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        }
    }

    @Test
    public void hotelShortcutTheServiceDoesNotKnowShowsItsErrorAfterOneRequest() throws Exception {
        // a pinned shortcut, as HotelShortcutDialogFragment makes it, to a hotel the stand-in doesn't know
        Intent pinned = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).putExtra("app2app", true)
                .putExtra("activity", "hotel").putExtra("hotelnumber", "9999").putExtra("hotelname", "Hotel Gone");
        // Takes a baseline, because the counter lives on the class's server and earlier tests may
        // have asked for details. It is 0 when the operation was never called.
        int asked = server.received.containsKey("hotelDetailSearch") ? server.received.get("hotelDetailSearch").get() : 0;
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, pinned).setup().get();
        SideMenuActivity launcher = Robolectric.buildActivity(SideMenuActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // This is the details screen the launcher started for the link.
        HotelDetailsActivity details = FromLauncher.next(launcher, HotelDetailsActivity.class);
        // the service's fault, not a missing connection to retry
        FromLauncher.waitFor(() -> details.getSupportFragmentManager().findFragmentByTag(HotelDetailsFragment.FRAGMENT_TAG_UNKNOWN_ERROR_DIALOG) != null);
        assertEquals(null, details.getSupportFragmentManager().findFragmentByTag(HotelDetailsFragment.FRAGMENT_TAG_CONNECTION_ERROR_DIALOG));
        // Exactly one more detail request was made, so the fault was shown without any retry.
        assertEquals(asked + 1, server.received.get("hotelDetailSearch").get());
    }

    @Test
    public void placeWithMoreHotelsThanAPageLoadsTheNextPage() throws Exception {
        SearchResultActivity screen = results(search(home, "Hamburg"));
        // the stand-in's first page holds three of Hamburg's four hotels, its next result page the fourth
        FromLauncher.waitFor(() -> texts(screen.findViewById(R.id.result_listView), new ArrayList<>()).contains("Elbe Budget"));
        assertTrue(server.received.containsKey("hotelAvailResultPage"));
    }

    @Test
    public void emptyPlaceShowsTheMasksMessage() {
        Context app = RuntimeEnvironment.getApplication();
        // With the permission granted and location turned off, finding the device fails in the way
        // the mask reports with its location dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SearchMaskFragment.LOCATION_PERMISSIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // an empty place searches around the device, whose location is off: the mask says so
        search(home, "");
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(SearchMaskFragment.DIALOG_TAG_LOCATION_DETECTION_ERROR_MESSAGE) != null);
    }

    @Test
    public void moreRoomsThanAllowedOpenTheGroupTravelSheet() {
        // The plus button is clicked nine times on top of the mask's one room, so the count goes
        // past the limit before the search starts.
        for (int i = 0; i < 9; i++) { // one double room and nine more: past the nine rooms allowed
            home.findViewById(R.id.doubleRoomPlus).performClick();
        }
        ((EditText) home.findViewById(R.id.location_suggestion)).setText("Cologne");
        home.findViewById(R.id.searchMaskStartButton).performClick();
        ShadowLooper.idleMainLooper();
        // The search mask is the fragment in fragment_wrapper, and the sheet is one of its child
        // fragments, found by type.
        Fragment mask = home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
        Fragment sheet = mask.getChildFragmentManager().getFragments().stream()
                .filter(GroupTravelBottomSheet.class::isInstance).findFirst().get();
        // The text is compared ignoring case, since a button's shown text can differ in case from
        // its string resource.
        assertTrue(home.getString(R.string.GroupTravel_Email_Us).equalsIgnoreCase(((TextView) sheet.getView().findViewById(R.id.emailUsButton)).getText().toString()));
    }

    @Test
    public void searchKeptFromYesterdaySaysItsDatesArePast() {
        // the mask holds the last search, made for an arrival that is now yesterday
        SearchMaskFragment mask = (SearchMaskFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
        // Arrival is -1 days from today and departure +2 from that, so tomorrow. The dates are set
        // straight on the mask's shared parameters, the way a kept search holds them, without
        // going through the calendar.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 2);
        mask.sharedSearchMaskParameters.getSearchParameter().setFromDate(from);
        mask.sharedSearchMaskParameters.getSearchParameter().setToDate(to);
        ((EditText) home.findViewById(R.id.location_suggestion)).setText("Cologne");
        home.findViewById(R.id.searchMaskStartButton).performClick();
        ShadowLooper.idleMainLooper();
        // The alert is looked up in the mask's parent manager, where the mask shows it.
        assertTrue(mask.getParentFragmentManager().findFragmentByTag(SearchMaskFragment.TAG_FRAGMENT_ALERT) != null);
    }

    @Test
    public void ambiguousPlaceOpensTheSelectionDialog() throws Exception {
        SearchResultActivity screen = results(search(home, "Frankfurt"));
        // The location dialog's custom_view holds the list as its first child.
        ListView places = (ListView) ((ViewGroup) screen.findViewById(R.id.location_dialog).findViewById(R.id.custom_view)).getChildAt(0);
        assertEquals(2, places.getAdapter().getCount());
        List<String> names = texts(places, new ArrayList<>());
        assertTrue(names.toString(), names.contains("Frankfurt am Main") && names.contains("Frankfurt (Oder)"));

        // picking one searches there
        int oder = names.indexOf("Frankfurt (Oder)") / 2;
        // The view, position and id passed are the same row.
        places.performItemClick(places.getChildAt(oder), oder, oder);
        // The loop polls up to 5 seconds for the new search's hotel. The assert after it makes a
        // timeout fail there.
        for (int i = 0; i < 100 && !texts(screen.findViewById(R.id.result_listView), new ArrayList<>()).contains("Oderblick"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(texts(screen.findViewById(R.id.result_listView), new ArrayList<>()).contains("Oderblick"));
    }

    @Test
    public void typedPlaceOffersSuggestionsAndThePickFillsIt() throws Exception {
        // Points the place suggestions at the server's matchmaker address. The setting goes into
        // the shared developer preferences.
        DevOptionsPreferences.getInstance().setMatchMakerEndpoint(server.getMatchmakerEndpoint());
        EditText place = home.findViewById(R.id.location_suggestion);
        // Focus comes first, so the typed letters are treated as input to the focused field.
        place.requestFocus();
        place.setText("Col");
        ListView suggestions = home.findViewById(R.id.suggestion_list);
        // The loop polls up to 100 times at 50 ms while the adapter is still empty.
        for (int i = 0; i < 100 && suggestions.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Cologne", ((DestinationItem) suggestions.getAdapter().getItem(0)).getDisplayName());
        // No row view is passed, so the pick goes by position 0 alone.
        suggestions.performItemClick(null, 0, 0);
        assertEquals("Cologne", place.getText().toString());
    }

    @Test
    public void companyTravellerPicksAnOfficeLocation() throws Exception {
        // a company set up by its code while home is shown
        Bundle company = new Bundle();
        // The company is identified by this key, and startLoading fetches its data while home
        // stays shown.
        company.putString("ci.maincustomer.key", "7001234");
        CorporateDataProvider corporate = AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class);
        corporate.startLoading(company);
        // The wait ends once the company's locations have arrived, so the suggestions below can
        // offer them.
        FromLauncher.waitFor(() -> corporate.getCorporateLocations() != null);
        // the place's suggestions, typed and cleared, offer the company's offices
        EditText place = home.findViewById(R.id.location_suggestion);
        place.requestFocus();
        // One letter typed and then cleared leaves an empty focused field, whose suggestions
        // include the office entry.
        place.setText("C");
        place.setText("");
        ShadowLooper.idleMainLooper();
        FromLauncher.tap(home, home.getString(R.string.Office_Location));
        Intent offices = shadowOf(home).getNextStartedActivity();
        CompanyLocationsActivity screen = Robolectric.buildActivity(CompanyLocationsActivity.class, offices).setup().get();
        ListView list = screen.findViewById(R.id.companyLocations);
        assertTrue(texts(list, new ArrayList<>()).contains("Cologne office"));
        // Picking the first office sets the company screen's result. receiveResult then hands that
        // code and intent to home by hand, and home fills the place from it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(home).receiveResult(offices, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Cologne office", place.getText().toString());
    }

    @Test
    public void searchPinnedAsShortcutStartsOnTheDayPicked() throws Exception {
        SearchResultActivity screen = results(search(home, "Cologne"));
        // The menu item opens CreateShortcutDialogFragment, which is tagged with its simple class
        // name.
        shadowOf(screen).clickMenuItem(R.id.action_create_shortcut);
        ShadowLooper.idleMainLooper();
        CreateShortcutDialogFragment dialog = (CreateShortcutDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(CreateShortcutDialogFragment.class.getSimpleName());
        SpinnerAdapter days = dialog.mDaySpinnerView.getAdapter();
        // The day is found by its shown English name. If none matches, the spinner keeps its
        // default and the Wednesday check below fails.
        for (int i = 0; i < days.getCount(); i++) {
            if ("Wednesday".equals(days.getItem(i).toString())) {
                dialog.mDaySpinnerView.setSelection(i);
            }
        }
        dialog.onPositiveButtonClicked();
        // the home screen's shortcut opens the link that starts the search
        Intent pinned = screen.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, pinned).setup().get();
        // The link activity forwards the parsed DeepLink in its extra. Its start date's weekday
        // shows that the picked day reached the link.
        DeepLink deepLink = shadowOf(link).getNextStartedActivity().getParcelableExtra("extra_deeplink");
        assertEquals("Cologne", deepLink.getDestinationName());
        assertEquals(Calendar.WEDNESDAY, deepLink.getStartDate().get(Calendar.DAY_OF_WEEK));
    }
}
