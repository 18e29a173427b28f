package unnamed;

import java.util.UUID;

/** Ids for models the server sent without one. */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }

    /**
     * Gives the view with the id under root the transition name, or takes it away; false when
     * there is no such view.
     */
    public static boolean applyTransitionName(android.view.View root, int viewId, String transitionName, boolean set) {
        android.view.View view = root != null ? root.findViewById(viewId) : null;
        if (view == null) {
            return false;
        }
        androidx.core.view.ViewCompat.setTransitionName(view, set ? transitionName : null);
        return true;
    }
}
