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

    /** Whether a logged-out user is shown the myHRS advantages before a booking (once); stored by {@link #persist()}. */
    public boolean showMyHrsAdvantagesTeaserForEvenReceivedPrice;
    public boolean showMyHrsAdvantagesForBooking;

    /** How the searched place was chosen (1 matchmaker, 2 current position, 3 history, 4 typed) and its category; stored by {@link #save()}. */
    public int locationSelectionType;
    public String locationSelectionCategory;

    /** The last hint the user dismissed (6 the time zone hint of the result list); stored by {@link #save()}. */
    public int hintStatus;

    /** The user's name and e-mail to fill into the booking mask when it has none, e.g. from the registration. */
    public String firstName;
    public String lastName;
    public String email;

    private final Context context;

    private AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        askPasswordEnabled = preferences.getBoolean("ask_password", false);
        showMyHrsAdvantagesTeaserForEvenReceivedPrice = preferences.getBoolean("show_advantages_teaser", true);
        showMyHrsAdvantagesForBooking = preferences.getBoolean("show_advantages_for_booking", true);
        locationSelectionType = preferences.getInt("location_selection_type", 0);
        locationSelectionCategory = preferences.getString("location_selection_category", null);
        hintStatus = preferences.getInt("hint_status", 0);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // one instance per application (a new one when the application changes)
        if (instance == null || instance.context != context.getApplicationContext()) {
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

    /** Whether the cheapest offer chosen for a room is an economy room where the hotel has one. */
    public boolean isEconomyPreferred() {
        return preferences.getBoolean("economy_preferred", false);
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

    public static AppPreferences get() {
        return getInstance();
    }

    /** The sort key of the result list the user prefers, "" for the default. */
    public String getSortingPreference() {
        return preferences.getString("sorting_preference", "");
    }

    public void setSortingPreference(String sortingPreference) {
        preferences.edit().putString("sorting_preference", sortingPreference).apply();
    }

    /** Whether the user may see the professional travellers' rates. */
    public boolean hasProfiRate() {
        return isBusinessMode();
    }

    /** Whether the user is logged in with a business account. */
    public boolean isBusinessLoggedIn() {
        return isBusinessMode();
    }

    public boolean isBusinessTariffEnabled() {
        return preferences.getBoolean("business_tariff_enabled", false);
    }

    public void save() {
        preferences.edit().putInt("location_selection_type", locationSelectionType)
                .putString("location_selection_category", locationSelectionCategory)
                .putInt("hint_status", hintStatus).apply();
        persist();
    }

    /** Stores the settings kept in fields. */
    public void persist() {
        preferences.edit().putBoolean("ask_password", askPasswordEnabled)
                .putBoolean("show_advantages_teaser", showMyHrsAdvantagesTeaserForEvenReceivedPrice)
                .putBoolean("show_advantages_for_booking", showMyHrsAdvantagesForBooking).apply();
    }

    public boolean isUserSurveyStarted() {
        return preferences.getBoolean("user_survey_started", false);
    }

    public void setUserSurveyStarted(boolean started) {
        preferences.edit().putBoolean("user_survey_started", started).apply();
    }
}
