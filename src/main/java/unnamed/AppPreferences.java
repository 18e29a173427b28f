package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general settings, kept in one preferences file; one instance per process, made on the
 * first {@link #getInstance(Context)}.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences preferences;

    /** The starts of the app in this process that passed the root and process checks. */
    public int launchCount;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance made at start. */
    public static AppPreferences getInstance() {
        return getInstance(AppContextHolder.context);
    }

    public void setSortingValue(String sortingValue) {
        preferences.edit().putString("sorting_value", sortingValue).apply();
    }

    /** The ISO code of the currency prices are shown in. */
    public String getCurrencyCode() {
        return preferences.getString("currency_code", "EUR");
    }

    /** Whether the user searches as a business traveller. */
    public boolean isBusinessMode() {
        return preferences.getBoolean("business_mode", false);
    }

    /** Whether the login screen is shown to the user at the next start. */
    public boolean getShowLoginScreen() {
        return preferences.getBoolean("show_login_screen", true);
    }

    public void setShowLoginScreen(boolean showLoginScreen) {
        preferences.edit().putBoolean("show_login_screen", showLoginScreen).apply();
    }

    /** The sorting of result lists the user chose last; null before the first choice. */
    public String getSortValue() {
        return preferences.getString("sorting_value", null);
    }

    /** The unit distances are shown in, "km" or "miles". */
    public String getDistanceUnit() {
        return preferences.getString("distance_unit", "km");
    }
}
