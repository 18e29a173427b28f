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
}
