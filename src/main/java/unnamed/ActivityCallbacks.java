/*
 * Keeps a running count of started activities: starting adds one, stopping takes one away, and the
 * other callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities (registered by the init provider).
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private int started;

    /**
     * Moving from screen A to B reads 1, then 2 when B starts, then 1 when A stops, as B starts
     * before A stops.
     */
    public int getStartedCount() {
        return started;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
