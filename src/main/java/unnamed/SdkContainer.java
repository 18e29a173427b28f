/*
 * One process-wide registry of services by name, plus an initialized flag. Each accessor locks the
 * same instance, so threads see each other's writes. clear empties the services and resets the
 * flag in one locked step.
 */
package unnamed;

import java.util.HashMap;

/** The zenleren SDK's services by name; initialized while the SDK runs. */
public class SdkContainer {

    private static final SdkContainer instance = new SdkContainer();

    private final HashMap<String, Object> services = new HashMap<>();
    private boolean initialized = false;

    public static SdkContainer getInstance() {
        return instance;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Null when nothing is registered under the name, or after clear.
     */
    public synchronized Object getService(String name) {
        return services.get(name);
    }

    public synchronized void registerService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized void clear() {
        services.clear();
        initialized = false;
    }
}
