/*
 * Finds a view by id in an activity's window or below a given root; null when no view matches.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views by id.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
