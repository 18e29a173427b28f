package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garnolor.android.search.appwidget.AppShortcutConfigurationState;

/**
 * The settings of each home-screen search widget, kept under its widget id, and the deep link a
 * tap on the widget starts: the widget's search with its place, rooms, nights, start day and
 * filter, or, when its settings are lost, a link that says so.
 */
public final class ShortcutStorage {

    private static final String DEEP_LINK_ACTIVITY = "com.garnolor.android.deeplink.DeepLinkActivity";

    private ShortcutStorage() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("widget_shortcuts", Context.MODE_PRIVATE);
    }

    public static void save(Context context, AppShortcutConfigurationState state) {
        preferences(context).edit().putString(String.valueOf(state.getWidgetId()), GsonProvider.get().toJson(state)).apply();
    }

    public static AppShortcutConfigurationState load(Context context, int widgetId) {
        String json = preferences(context).getString(String.valueOf(widgetId), null);
        return json == null ? null : GsonProvider.get().fromJson(json, AppShortcutConfigurationState.class);
    }

    public static void delete(Context context, int widgetId) {
        preferences(context).edit().remove(String.valueOf(widgetId)).apply();
    }

    public static Intent createClickIntent(Context context, AppShortcutConfigurationState state) {
        Intent intent = new Intent().setClassName(context, DEEP_LINK_ACTIVITY)
                .putExtra("app2app", true)
                .putExtra("app2appSource", "sourceWidget")
                .putExtra("location", state.getLocationName())
                .putExtra("singleRooms", state.getSr())
                .putExtra("doubleRooms", state.getDr())
                .putExtra("nightCount", state.getNights())
                .putExtra("startDateDayOfWeek", state.getStartDayIndex())
                .putExtra("startSearch", true);
        if (state.getLocationId() != 0) {
            intent.putExtra("locationID", state.getLocationId());
        }
        if (state.getPoiId() != 0) {
            intent.putExtra("locationPOIID", state.getPoiId());
        }
        if (state.getHotelChain() != null || state.getMinPrice() > 0 || state.getMaxPrice() > 0
                || state.getMinRating() > 0 || state.getMinStars() > 0) {
            intent.putExtra("filterenable", true)
                    .putExtra("hotelnamechain", state.getHotelChain())
                    .putExtra("filtercurrencyid", state.getCurrency())
                    .putExtra("filterminprice", state.getMinPrice())
                    .putExtra("filtermaxprice", state.getMaxPrice())
                    .putExtra("filterminrating", state.getMinRating())
                    .putExtra("filterminstars", state.getMinStars());
        }
        return intent;
    }

    /** For a widget whose settings are gone; its own action keeps it apart from the configured intent of the same request code. */
    public static Intent createClickIntent(Context context, int widgetId) {
        return new Intent("widgetConfigurationError").setClassName(context, DEEP_LINK_ACTIVITY)
                .putExtra("app2app", true)
                .putExtra("widgetConfigurationError", true);
    }
}
