package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The screens now shown, by a key of their own, for those that look one up. */
public final class ComponentRegistry {

    private static final Map<String, Object> COMPONENTS = new HashMap<>();

    private ComponentRegistry() {
    }

    public static synchronized void register(String key, Object component) {
        COMPONENTS.put(key, component);
    }

    public static synchronized void unregister(String key) {
        COMPONENTS.remove(key);
    }
}
