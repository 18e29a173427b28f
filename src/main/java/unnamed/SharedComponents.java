package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Components shared by name across the app, and requests that run work with one of them.
 */
public final class SharedComponents {

    private static final Map<String, Object> components = new HashMap<>();
    private static boolean enabled = true;

    private SharedComponents() {
    }

    /** While disabled, requests get no cached component. */
    public static synchronized void setEnabled(boolean enabled) {
        SharedComponents.enabled = enabled;
    }

    public static synchronized void put(String key, Object component) {
        components.put(key, component);
    }

    public static synchronized Object get(String key) {
        return enabled ? components.get(key) : null;
    }

    public static <I, O> ComponentRequest<I, O> create(Context context, String name, Class<I> inputType, Class<O> outputType) {
        return new ComponentRequest<>(context);
    }
}
