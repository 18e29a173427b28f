/*
 * Tracks the one activity currently resumed, using the resume and pause callbacks. The activity is
 * held weakly, so the tracker does not keep a finished activity in memory. The other lifecycle
 * callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity the user currently sees (registered by the init provider).
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts empty, so getResumedActivity returns null before the first resume.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    /**
     * Returns null between a pause and the next resume, or once the held activity has been garbage
     * collected.
     */
    public Activity getResumedActivity() {
        return resumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the one held, so a late pause of an older
        // activity after a newer one has resumed does not drop the newer one.
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
