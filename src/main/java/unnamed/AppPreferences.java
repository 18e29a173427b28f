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

    /** Whether the account password is asked before a booking; stored by {@link #persist()}. */
    public boolean askPasswordEnabled;

    /** The device's advertising id, once read. */
    public String advertisingId;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        askPasswordEnabled = preferences.getBoolean("ask_password", false);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance made at start. */
    public static AppPreferences getInstance() {
        return getInstance(AppComponentProvider.instance.getComponent().get(Context.class));
    }

    /** The myHRS login has to be given again (the relogin dialog was asked for). */
    public void setReloginRequired(boolean reloginRequired) {
        preferences.edit().putBoolean("relogin_required", reloginRequired).apply();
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

    public void setCurrencyCode(String currencyCode) {
        preferences.edit().putString("currency_code", currencyCode).apply();
    }

    public void setDistanceUnit(String distanceUnit) {
        preferences.edit().putString("distance_unit", distanceUnit).apply();
    }

    /** The company customer key the user entered; empty or null for none. */
    public String getCorporateKey() {
        return preferences.getString("corporate_key", null);
    }

    public void setCorporateKey(String corporateKey) {
        preferences.edit().putString("corporate_key", corporateKey).apply();
    }

    public boolean isCorporateEnabled() {
        return getCorporateKey() != null && !getCorporateKey().isEmpty();
    }

    /** Stores the settings kept in fields. */
    public void persist() {
        preferences.edit().putBoolean("ask_password", askPasswordEnabled).apply();
    }
}
