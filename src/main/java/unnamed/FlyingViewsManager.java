package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one of several flying views shown: when one flies out of sight, the next one
 * flies in; a dismissed view hands its place to another one.
 */
public class FlyingViewsManager {

    /** What the manager asks of a flying view. */
    public interface Callback {
        void hide();

        void show();
    }

    private final List<Callback> views = new ArrayList<>();

    public void register(Callback view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(Callback view) {
        views.remove(view);
    }

    /** A view went out of sight: the next one registered flies in. */
    public void notifyHidden(Callback view) {
        Callback next = next(view);
        if (next != null) {
            next.show();
        }
    }

    /** Dismisses a view by showing another one in its place; false when there is none. */
    public boolean handleDismiss(Callback view) {
        Callback next = next(view);
        if (next == null) {
            return false;
        }
        view.hide();
        return true;
    }

    private Callback next(Callback view) {
        int index = views.indexOf(view);
        return index < 0 || views.size() < 2 ? null : views.get((index + 1) % views.size());
    }
}
