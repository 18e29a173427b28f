package com.garnolor.android.search.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.deeplink.DeepLinkActivity;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.searchresult.HotelSearchTest;
import com.garnolor.android.searchresult.SearchResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.DevOptionsPreferences;
import unnamed.SoapEndpointProvider;
import unnamed.ShortcutStorage;

/** A home-screen search widget shows the label it was set up with; its configuration screen sets it up, and its tap starts that search. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetShortcutTest {

    @After
    public void closeTheFeatureNote() {
        // the result list's feature note is a window of its own: left open, the next test's set-up lays it out again
        PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (note != null) {
            note.dismiss();
        }
    }

    @Test
    public void widgetShowsItsSavedSearch() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(manager).createWidget(AppWidgetShortcut.class, R.layout.app_widget_shortcut);
        AppShortcutConfigurationState state = new AppShortcutConfigurationState();
        state.setWidgetId(widgetId);
        state.setWidgetLabel("Cologne, 2 nights");
        state.setLocationName("Cologne");
        state.setDr(1);
        state.setNights(2);
        state.setShortcutIconResourceName("app_icon");
        ShortcutStorage.save(context, state);
        new AppWidgetShortcut().onUpdate(context, manager, new int[]{widgetId});
        TextView label = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.app_shortcut_label);
        assertEquals("Cologne, 2 nights", label.getText().toString());
    }

    /** The home screen adds a widget and the launcher starts its configuration screen. */
    private static AppWidgetShortcutConfigurationDialogFragment configure(int widgetId) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        AppWidgetShortcutConfigurationActivity screen = Robolectric.buildActivity(AppWidgetShortcutConfigurationActivity.class, configure).setup().get();
        ShadowLooper.idleMainLooper();
        return (AppWidgetShortcutConfigurationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("widget_config_dialog");
    }

    /** The app as it starts, pointed at the stand-in web service; the home screen's widget manager. */
    private static AppWidgetManager startAgainst(SoapServer server) {
        FromLauncher.start();
        DevOptionsPreferences.getInstance().setMatchMakerEndpoint(server.getMatchmakerEndpoint());
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        return AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Types the start of a place and picks the first suggestion, as a user does. */
    private static void pickFirstSuggestion(AppWidgetShortcutConfigurationDialogFragment dialog, String typed) throws InterruptedException {
        dialog.mAutoCompletion.setText(typed);
        FromLauncher.waitFor(() -> dialog.mAutoCompletionAdapter.getCount() > 0);
        dialog.mAutoCompletion.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** The hotels listed by the search that a tap on the widget starts, through its link and the launcher. */
    private static List<String> searchedHotels(AppWidgetManager manager, int widgetId) throws Exception {
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.app_shortcut_mainLayout).performClick();
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        SearchResultActivity results = HotelSearchTest.results(shadowOf(home).getNextStartedActivity());
        return HotelSearchTest.texts(results.findViewById(R.id.result_listView), new ArrayList<>());
    }

    @Test
    public void configuredWidgetsTapSearchesItsPlace() throws Exception {
        SoapServer server = new SoapServer().start(0);
        try {
            // the app's process as it starts, then the home screen adds a widget for each place
            AppWidgetManager manager = startAgainst(server);
            String[][] places = {{"Cologne", "Hotel Am Dom"}, {"Munich", "Isar Hof"}};
            for (String[] place : places) {
                int widgetId = shadowOf(manager).createWidget(AppWidgetShortcut.class, R.layout.app_widget_shortcut);
                AppWidgetShortcutConfigurationDialogFragment dialog = configure(widgetId);
                pickFirstSuggestion(dialog, place[0].substring(0, 3));
                dialog.onPositiveButtonClicked();
                TextView label = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.app_shortcut_label);
                assertEquals(place[0], label.getText().toString());
                // a tap on the widget opens the link, the launcher starts the search it was set up with
                assertTrue(searchedHotels(manager, widgetId).contains(place[1]));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void placeTypedOverAPickedOneIsTheOneSearched() throws Exception {
        SoapServer server = new SoapServer().start(0);
        try {
            AppWidgetManager manager = startAgainst(server);
            int widgetId = shadowOf(manager).createWidget(AppWidgetShortcut.class, R.layout.app_widget_shortcut);
            AppWidgetShortcutConfigurationDialogFragment dialog = configure(widgetId);
            // Cologne is picked from the suggestions, then the place is typed over with Munich and not picked again
            pickFirstSuggestion(dialog, "Col");
            dialog.mAutoCompletion.setText("Munich");
            dialog.onPositiveButtonClicked();
            // the widget's tap searches the place typed last
            List<String> texts = searchedHotels(manager, widgetId);
            assertTrue(texts.toString(), texts.contains("Isar Hof"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void filterIndicatorOpensAndClosesTheFilters() {
        FromLauncher.start();
        int widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(AppWidgetShortcut.class, R.layout.app_widget_shortcut);
        View screen = configure(widgetId).getView();
        View filters = screen.findViewById(R.id.filterJalousie);
        assertEquals(View.GONE, filters.getVisibility());
        screen.findViewById(R.id.filter_jalousie_indicator).performClick();
        FromLauncher.idle(1000);
        assertEquals(View.VISIBLE, filters.getVisibility());
        screen.findViewById(R.id.filter_jalousie_indicator).performClick();
        FromLauncher.idle(1000);
        assertEquals(View.GONE, filters.getVisibility());
    }
}
