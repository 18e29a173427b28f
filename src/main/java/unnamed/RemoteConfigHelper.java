package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote configuration of the app (Firebase Remote Config) with the values the app ships with.
 * A switch set in the developer options (the feature file) stands over the remote value.
 */
public final class RemoteConfigHelper {

    /** The keys the app reads, with the values it ships with. */
    private static final java.util.Map<String, Object> DEFAULTS = new java.util.HashMap<>();

    static {
        DEFAULTS.put("feature_key_meaningful_animations", true);
        DEFAULTS.put("feature_key_review_hotel", true);
        DEFAULTS.put("feature_key_user_survey", true);
        DEFAULTS.put("feature_key_velsarel", true);
    }

    private RemoteConfigHelper() {
    }

    private static FirebaseRemoteConfig config() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(DEFAULTS);
        return config;
    }

    public static void fetch() {
        config().fetchAndActivate();
    }

    /** The values in force, by key. */
    public static java.util.Map<String, String> getAllValues() {
        FirebaseRemoteConfig config = config();
        PreferenceReader devOptions = devOptions();
        java.util.Map<String, String> values = new java.util.TreeMap<>();
        for (String key : config.getKeysByPrefix("")) {
            values.put(key, value(config, devOptions, key));
        }
        return values;
    }

    /** The value in force of a key the app ships with. */
    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(config(), devOptions(), key));
    }

    private static PreferenceReader devOptions() {
        return new PreferenceReader(AppContextHolder.context, "prefs_feature_file_name");
    }

    private static String value(FirebaseRemoteConfig config, PreferenceReader devOptions, String key) {
        return devOptions.contains(key) ? String.valueOf(devOptions.getBoolean(key, false)) : config.getString(key);
    }

    private static final java.util.Map<String, Object> owners = new java.util.HashMap<>();
    private static final java.util.Map<String, Runnable> pending = new java.util.HashMap<>();

    /** A value computed from the remote configuration, handed to the owner while it is resumed. */
    public static <T> ConfigRequest<T> requestConfig(android.content.Context context, String key, Class<?> ownerClass, Class<T> type) {
        return new ConfigRequest<>(context);
    }

    /** Registers the owner under the tag and hands it the result that waited for it. */
    public static void resumeRequests(String tag, Object owner) {
        owners.put(tag, owner);
        Runnable result = pending.remove(tag);
        if (result != null) {
            result.run();
        }
    }

    public static void cancelRequests(String tag) {
        owners.remove(tag);
    }

    public interface Fallback<T> {
        T get(Object context, Object constraints, Throwable cause);
    }

    public interface Callback<T> {
        void onResult(Object owner, T value);
    }

    public static final class ConfigRequest<T> {
        private final android.content.Context context;
        private Fallback<T> fallback;
        private Callback<T> callback;

        ConfigRequest(android.content.Context context) {
            this.context = context;
        }

        public ConfigRequest<T> setFallback(Fallback<T> fallback) {
            this.fallback = fallback;
            return this;
        }

        public ConfigRequest<T> setCallback(Callback<T> callback) {
            this.callback = callback;
            return this;
        }

        /** The service is not reachable, so the fallback gives the value. */
        public void execute(Object constraints, String tag) {
            T value = fallback.get(context, constraints, new java.io.IOException("remote configuration not reachable"));
            pending.put(tag, () -> callback.onResult(owners.get(tag), value));
            if (owners.containsKey(tag)) {
                resumeRequests(tag, owners.get(tag));
            }
        }
    }
}
