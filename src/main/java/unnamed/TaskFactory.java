package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes background tasks and keeps the components their results go to: a component registers
 * while it can take results and cancels when it cannot, and results that come meanwhile are dropped.
 */
public final class TaskFactory {

    private static final Map<String, Object> COMPONENTS = new ConcurrentHashMap<>();

    private TaskFactory() {
    }

    public static TaskBuilder create(Context context, String name, Class<?> ownerClass, Class<?> paramClass) {
        return new TaskBuilder(context);
    }

    public static void register(String componentId, Object component) {
        COMPONENTS.put(componentId, component);
    }

    public static void cancel(String componentId) {
        COMPONENTS.remove(componentId);
    }

    static Object getComponent(String componentId) {
        return COMPONENTS.get(componentId);
    }
}
