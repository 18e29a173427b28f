/*
 * Keeps developer settings in a private SharedPreferences file named dev_options: which backend
 * endpoints to use, a custom endpoint address and several switches. getInstance hands out one
 * shared instance and rebuilds it whenever the application context held by AppContextHolder
 * changes. Reads fall back to fixed defaults, often the first entry of the matching endpoint list.
 * Writes go through put, which picks the preference type from the value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The developer options of test builds. */
public class DevOptionsPreferences {

    private final SharedPreferences preferences;

    public DevOptionsPreferences(Context context) {
        preferences = context.getSharedPreferences("dev_options", Context.MODE_PRIVATE);
    }

    /** The backend environment chosen, e.g. "IUT-PCI"; null for production. */
    public String getEnvironment() {
        return preferences.getString("environment", null);
    }

    private static DevOptionsPreferences instance;
    private static Context application;

    public static synchronized DevOptionsPreferences getInstance() {
        // The context is compared by identity: a first call made before AppContextHolder is set
        // caches against null, and the next call after it is set builds a fresh instance.
        // synchronized stops concurrent first calls from building two.
        if (instance == null || application != AppContextHolder.context) {
            application = AppContextHolder.context;
            // the graph's context: the app's, or the one the start hands the graph before AppContextHolder is set
            instance = new DevOptionsPreferences(AppComponentProvider.instance.getComponent().get(Context.class));
        }
        return instance;
    }

    /** The context may be null (a dialog's field made before it is attached): the app's is used. */
    public static DevOptionsPreferences getInstance(Context context) {
        return getInstance();
    }

    public static String[] getSoapEndpoints() {
        return new String[]{"LIVE", "STAGING", "CUSTOM"};
    }

    /** The address behind a name of getSoapEndpoints: LIVE is the one a run starts with (hrs.soap.endpoint), CUSTOM the URL typed in. */
    public String getSoapEndpointUrl(String name) {
        // CUSTOM gives the stored address, empty by default, and STAGING a fixed address. Every
        // other name, including LIVE, unknown names and null, gives the hrs.soap.endpoint system
        // property, or LOCAL_ENDPOINT when that is unset. Comparing from the constants keeps a
        // null name from throwing.
        return "CUSTOM".equals(name) ? getCustomEndpointUrl() : "STAGING".equals(name) ? "https://soap-staging.hotelapp.example/hrs"
                : System.getProperty("hrs.soap.endpoint", SoapEndpointProvider.LOCAL_ENDPOINT);
    }

    public static String[] getMatchMakerEndpoints() {
        return new String[]{"https://matchmaker.hotelapp.example/", "https://matchmaker-staging.hotelapp.example/"};
    }

    public static String[] getUpdateAndMovementUrls() {
        return new String[]{"https://update.hotelapp.example/", "https://update-staging.hotelapp.example/"};
    }

    private String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Booleans are stored as booleans and anything else is cast to String, so only String, Boolean
     * or null may be passed. A null goes to putString, which removes the key, so the getter
     * returns its default again: a null custom URL makes getCustomEndpointUrl return the empty
     * string. Each call applies its own edit, updating memory at once and writing to disk in the
     * background.
     */
    private void put(String key, Object value) {
        if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            preferences.edit().putString(key, (String) value).apply();
        }
    }

    /**
     * Defaults: soap endpoint LIVE, the first match maker and update addresses, null for the
     * Firebase database, an empty customer key and false for every switch.
     */
    public String getSoapEndpoint() { return get("soap_endpoint", getSoapEndpoints()[0]); }
    public void setSoapEndpoint(String endpoint) { put("soap_endpoint", endpoint); }
    public String getCustomEndpointUrl() { return get("custom_endpoint_url", ""); }
    public void setCustomEndpointUrl(String url) { put("custom_endpoint_url", url); }
    public String getMatchMakerEndpoint() { return get("match_maker_endpoint", getMatchMakerEndpoints()[0]); }
    public void setMatchMakerEndpoint(String endpoint) { put("match_maker_endpoint", endpoint); }
    public String getUpdateAndMovementUrl() { return get("update_and_movement_url", getUpdateAndMovementUrls()[0]); }
    public void setUpdateAndMovementUrl(String url) { put("update_and_movement_url", url); }
    public String getFirebaseDbEndpoint() { return get("firebase_db_endpoint", null); }
    public void setFirebaseDbEndpoint(String endpoint) { put("firebase_db_endpoint", endpoint); }
    public String getCiMainCustomerKey() { return get("ci_main_customer_key", ""); }
    public void setCiMainCustomerKey(String key) { put("ci_main_customer_key", key); }
    public void setAdjustEnvironment(String environment) { put("adjust_environment", environment); }
    public boolean isTrackingEnabled() { return preferences.getBoolean("tracking", false); }
    public void setTrackingEnabled(boolean enabled) { put("tracking", enabled); }
    public boolean isModuleLocalDependenciesEnabled() { return preferences.getBoolean("module_local_dependencies", false); }
    public void setModuleLocalDependencies(boolean enabled) { put("module_local_dependencies", enabled); }
    public boolean isSkipOnboardingEnabled() { return preferences.getBoolean("skip_onboarding", false); }
    public void setSkipOnboarding(boolean enabled) { put("skip_onboarding", enabled); }
    public void setLeakCanaryEnabled(boolean enabled) { put("leak_canary", enabled); }
    public void setFeatureEnabled(boolean enabled) { put("dev_options", enabled); }
}
