package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in the background and delivers each result, on the main thread, to the handler
 * registered under the task's tag; a result that finds no handler (its screen is paused) waits
 * until one registers. A task is not started while another one under the same key runs.
 */
public final class ResultBus {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Map<String, Object> handlers = new HashMap<>();
    private static final Map<String, List<Runnable>> waiting = new HashMap<>();
    private static final Set<String> running = new HashSet<>();

    private ResultBus() {
    }

    /** Called on the main thread; delivers the results that waited for this tag. */
    public static void register(String tag, Object handler) {
        handlers.put(tag, handler);
        List<Runnable> deliveries = waiting.remove(tag);
        if (deliveries != null) {
            for (Runnable delivery : deliveries) {
                delivery.run();
            }
        }
    }

    public static void unregister(String tag) {
        handlers.remove(tag);
    }

    /** Whether a task runs under the key, or under the key with a suffix. */
    public static boolean isRunning(String key) {
        synchronized (running) {
            for (String runningKey : running) {
                if (runningKey.startsWith(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The channel of the tasks under the key; H and V are the handler's and the value's types. */
    public static <H, V> Channel channel(Context context, String key, Class<?> handlerType, Class<?> valueType) {
        return new Channel(context, key);
    }

    public static final class Channel {
        private final Context context;
        private final String key;
        private ResultTransformer transformer;
        private ResultConsumer dispatcher;

        Channel(Context context, String key) {
            this.context = context;
            this.key = key;
        }

        public Channel setTransformer(ResultTransformer transformer) {
            this.transformer = transformer;
            return this;
        }

        public Channel setDispatcher(ResultConsumer dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public void post(Object value, String tag) {
            synchronized (running) {
                if (!running.add(key)) {
                    return;
                }
            }
            Handler main = new Handler(Looper.getMainLooper());
            BACKGROUND.execute(() -> {
                Object result;
                try {
                    result = transformer.invoke(context, value, new ResultScope(key));
                } catch (RuntimeException e) {
                    synchronized (running) {
                        running.remove(key);
                    }
                    throw e;
                }
                main.post(() -> {
                    synchronized (running) {
                        running.remove(key);
                    }
                    deliver(tag, result);
                });
            });
        }

        private void deliver(String tag, Object result) {
            if (handlers.containsKey(tag)) {
                dispatcher.invoke(handlers.get(tag), result);
            } else {
                waiting.computeIfAbsent(tag, t -> new ArrayList<>()).add(() -> dispatcher.invoke(handlers.get(tag), result));
            }
        }
    }
}
