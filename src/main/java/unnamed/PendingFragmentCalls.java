package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Calls on a fragment that may be gone for a while (recreated, paused): a call posted under the
 * fragment's tag runs on the main thread on the fragment registered under it, at once or as soon
 * as one registers again.
 */
public final class PendingFragmentCalls {

    private static final Map<String, Object> TARGETS = new HashMap<>();
    private static final Map<String, List<Runnable>> PENDING = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PendingFragmentCalls() {
    }

    public static synchronized void register(String tag, Object target) {
        TARGETS.put(tag, target);
        List<Runnable> calls = PENDING.remove(tag);
        if (calls != null) {
            for (Runnable call : calls) {
                MAIN.post(call);
            }
        }
    }

    public static synchronized void unregister(String tag) {
        TARGETS.remove(tag);
    }

    public static <F, A> Call<A> forMethod(Context context, String methodName, Class<F> targetType, Class<A> argumentType) {
        return new Call<>();
    }

    /** One call: what it does with the fragment and the argument. */
    public static class Call<A> {

        public BiConsumer<Object, A> action;

        public Call<A> withCall(BiConsumer<Object, A> action) {
            this.action = action;
            return this;
        }

        public void post(A argument, String tag) {
            synchronized (PendingFragmentCalls.class) {
                Runnable call = () -> {
                    Object target;
                    synchronized (PendingFragmentCalls.class) {
                        target = TARGETS.get(tag);
                    }
                    if (target != null) {
                        action.accept(target, argument);
                    } else {
                        synchronized (PendingFragmentCalls.class) {
                            PENDING.computeIfAbsent(tag, key -> new ArrayList<>()).add(() -> action.accept(TARGETS.get(tag), argument));
                        }
                    }
                };
                MAIN.post(call);
            }
        }
    }
}
