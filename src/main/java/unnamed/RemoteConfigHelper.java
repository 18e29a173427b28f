package unnamed;

/**
 * The remote configuration of the app. Its service is not reachable here: the app runs on the
 * values it ships with, and a fetch has nothing to load.
 */
public final class RemoteConfigHelper {

    private RemoteConfigHelper() {
    }

    public static void fetch() {
    }

    /** The values in force: none come from the service here. */
    public static java.util.Map<String, String> getAllValues() {
        return new java.util.HashMap<>();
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
