package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialogs that can take actions now, by tag: a dialog registers while it is resumed. An
 * action on a dialog that is not registered waits until it registers again, so no dialog is
 * changed while its state is saved.
 */
public final class DialogTagRegistry {

    /** What to do with a dialog and a parameter. */
    public interface Action<T, P> {
        void run(T dialog, P param);
    }

    private static final Map<String, Object> DIALOGS = new HashMap<>();
    private static final Map<String, List<Runnable>> PENDING = new HashMap<>();

    private DialogTagRegistry() {
    }

    public static void register(String tag, Object dialog) {
        DIALOGS.put(tag, dialog);
        List<Runnable> pending = PENDING.remove(tag);
        if (pending != null) {
            for (Runnable action : pending) {
                action.run();
            }
        }
    }

    public static void unregister(String tag) {
        DIALOGS.remove(tag);
    }

    public static <T, P> Invocation<T, P> invokeOnTaggedDialog(Context context, String name, Class<T> dialogClass, Class<P> paramClass) {
        return new Invocation<>(dialogClass);
    }

    /** An action, named by the caller, on the dialog of one tag. */
    public static final class Invocation<T, P> {
        private final Class<T> dialogClass;
        private Action<T, P> action;

        Invocation(Class<T> dialogClass) {
            this.dialogClass = dialogClass;
        }

        public Invocation<T, P> withAction(Action<T, P> action) {
            this.action = action;
            return this;
        }

        public void execute(P param, String tag) {
            Runnable run = () -> action.run(dialogClass.cast(DIALOGS.get(tag)), param);
            if (DIALOGS.containsKey(tag)) {
                run.run();
            } else {
                PENDING.computeIfAbsent(tag, t -> new ArrayList<>()).add(run);
            }
        }
    }
}
