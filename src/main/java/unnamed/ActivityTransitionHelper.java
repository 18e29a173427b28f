/*
 * Passes enter and exit transition calls to `ActivityCompat`. A postponed enter transition waits
 * until `startPostponedEnterTransition` is called.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class ActivityTransitionHelper {

    private ActivityTransitionHelper() {
    }

    public static void postponeEnterTransition(Activity activity) {
        ActivityCompat.postponeEnterTransition(activity);
    }

    public static void startPostponedEnterTransition(Activity activity) {
        ActivityCompat.startPostponedEnterTransition(activity);
    }

    public static void finishAfterTransition(Activity activity) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
