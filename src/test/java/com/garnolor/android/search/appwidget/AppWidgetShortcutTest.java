package com.garnolor.android.search.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.TextView;

import com.garnolor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ShortcutStorage;

/** A home-screen search widget shows the label it was set up with. */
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
}
