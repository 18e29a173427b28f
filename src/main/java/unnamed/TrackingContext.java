package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The context values sent along with every tracked event: search type, dates, rooms, filters. */
public final class TrackingContext {

    private static final Map<String, String> VALUES = new HashMap<>();

    private TrackingContext() {
    }

    public static synchronized void put(String key, String value) {
        VALUES.put(key, value);
    }

    public static synchronized String get(String key) {
        return VALUES.get(key);
    }

    public static void setSearchType(String searchType) {
        put("searchType", searchType);
    }

    /** Renews the values that come from the app: its language and currency. */
    public static void update(Context context) {
        put("language", context.getResources().getConfiguration().locale.getLanguage());
        put("currency", AppPreferences.getInstance(context).getCurrencyCode());
    }
}
