package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Records when the app's components are started.
 */
public class LifecycleTracker {

    private final Map<Object, Long> startTimes = new HashMap<>();

    public void track(Object component) {
        startTimes.put(component, SystemClock.elapsedRealtime());
    }
}
