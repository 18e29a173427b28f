package com.garnolor.android.search.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.soap.SoapServer;
import unnamed.DevOptionsPreferences;
import unnamed.ShortcutStorage;

/** A home-screen search widget shows the label it was set up with; its configuration screen sets it up. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetShortcutTest {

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

    @Test
    public void configurationScreenSavesTheShortcutTheWidgetShows() throws Exception {
        SoapServer server = new SoapServer().start(0);
        try {
            // the app's process as it starts, then the home screen adds a widget
            FromLauncher.start();
            DevOptionsPreferences.getInstance().setMatchMakerEndpoint(server.getMatchmakerEndpoint());
            Context context = RuntimeEnvironment.getApplication();
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int widgetId = shadowOf(manager).createWidget(AppWidgetShortcut.class, R.layout.app_widget_shortcut);
            // the launcher starts the configuration screen for the new widget
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            AppWidgetShortcutConfigurationActivity screen = Robolectric.buildActivity(AppWidgetShortcutConfigurationActivity.class, configure).setup().get();
            ShadowLooper.idleMainLooper();
            AppWidgetShortcutConfigurationDialogFragment dialog = (AppWidgetShortcutConfigurationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("widget_config_dialog");
            dialog.mAutoCompletion.setText("Col");
            for (int i = 0; i < 100 && dialog.mAutoCompletionAdapter.getCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            dialog.mAutoCompletion.getOnItemClickListener().onItemClick(null, null, 0, 0);
            dialog.onPositiveButtonClicked();
            assertEquals(10001, ShortcutStorage.load(context, widgetId).getLocationId());
            TextView label = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.app_shortcut_label);
            assertEquals("Cologne", label.getText().toString());
            // a tap on the widget starts the search it was set up with
            shadowOf(manager).getViewFor(widgetId).findViewById(R.id.app_shortcut_mainLayout).performClick();
            assertEquals("Cologne", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("location"));
        } finally {
            server.stop();
        }
    }
}
