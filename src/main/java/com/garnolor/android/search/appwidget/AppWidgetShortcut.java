/*
 * Keeps placed shortcut widgets in step with their stored configuration. When widgets are removed,
 * the stored state for each id is deleted. On each update, every widget gets a RemoteViews built
 * from its stored state, or, if none is found, only a click intent built from the id alone. For a
 * configured widget, the drawing here matches what the configuration dialog pushes right after
 * saving.
 */
package com.garnolor.android.search.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.garnolor.android.R;

import unnamed.ShortcutStorage;

public class AppWidgetShortcut extends AppWidgetProvider {

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // The framework array is checked for null; an empty array does nothing.
        if (appWidgetIds != null) {
            for (final int appWidgetId : appWidgetIds) {
                ShortcutStorage.delete(context, appWidgetId);
            }
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        if (appWidgetIds != null) {
            for (final int appWidgetId : appWidgetIds) {
                // A fresh RemoteViews is built for each widget, so settings from one widget never
                // carry into another.
                final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_shortcut);
                final AppShortcutConfigurationState state = ShortcutStorage.load(context, appWidgetId);
                if (state != null) {
                    // Using the widget id as the request code keeps one distinct PendingIntent per
                    // widget; FLAG_UPDATE_CURRENT replaces the extras of an existing one with
                    // those built from the current state.
                    views.setOnClickPendingIntent(R.id.app_shortcut_mainLayout,
                            PendingIntent.getActivity(context, appWidgetId, ShortcutStorage.createClickIntent(context, state), PendingIntent.FLAG_UPDATE_CURRENT));

                    views.setTextViewText(R.id.app_shortcut_label, state.getWidgetLabel());

                    // getIdentifier returns 0 when no drawable has that name, so the app icon is
                    // shown instead.
                    int iconResourceId = context.getResources()
                            .getIdentifier(state.getShortcutIconResourceName(), "drawable", context.getPackageName());
                    if (iconResourceId == 0) {
                        iconResourceId = R.drawable.app_icon;
                    }
                    views.setImageViewResource(R.id.app_shortcut_icon, iconResourceId);

                    appWidgetManager.updateAppWidget(appWidgetId, views);
                } else {
                    // With no stored state, label and icon stay as the layout defines them and
                    // only the click target is set, from the widget id.
                    views.setOnClickPendingIntent(R.id.app_shortcut_mainLayout,
                            PendingIntent.getActivity(context, appWidgetId, ShortcutStorage.createClickIntent(context, appWidgetId), PendingIntent.FLAG_UPDATE_CURRENT));

                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        }
    }
}
