package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Calls a method of a screen that may be paused: a call made while no screen is registered under
 * its tag waits until one registers (in onResume) and is then made on it.
 */
public final class MethodDispatcher<T, V> {

    public interface Callback {
        void call(Object target, Object value);
    }

    private static final Map<String, Object> TARGETS = new HashMap<>();
    private static final List<Object[]> PENDING = new ArrayList<>();

    private final Class<T> targetType;
    private Callback callback;

    private MethodDispatcher(Class<T> targetType) {
        this.targetType = targetType;
    }

    /** The method's name and value type only document the call. */
    public static <T, V> MethodDispatcher<T, V> create(Context context, String methodName, Class<T> targetType, Class<V> valueType) {
        return new MethodDispatcher<>(targetType);
    }

    public MethodDispatcher<T, V> callbackWith(Callback callback) {
        this.callback = callback;
        return this;
    }

    public synchronized void invoke(V value, String tag) {
        synchronized (TARGETS) {
            Object target = TARGETS.get(tag);
            if (targetType.isInstance(target)) {
                callback.call(target, value);
            } else {
                PENDING.add(new Object[]{tag, callback, value});
            }
        }
    }

    public static void register(String tag, Object target) {
        List<Object[]> due = new ArrayList<>();
        synchronized (TARGETS) {
            TARGETS.put(tag, target);
            for (Iterator<Object[]> it = PENDING.iterator(); it.hasNext(); ) {
                Object[] call = it.next();
                if (tag.equals(call[0])) {
                    due.add(call);
                    it.remove();
                }
            }
        }
        for (Object[] call : due) {
            ((Callback) call[1]).call(target, call[2]);
        }
    }

    public static void unregister(String tag) {
        synchronized (TARGETS) {
            TARGETS.remove(tag);
        }
    }
}
