/*
 * Keeps the start time of each shown screen in one static map keyed by screen name and reports
 * each start to the tracking manager. On stop it logs how many milliseconds passed since that
 * name's start. A second start of the same name overwrites the first time.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Tracks the screens shown and for how long, from their start to their stop. */
public final class ScreenTracker {

    private static final Map<String, Long> STARTS = new HashMap<>();

    private ScreenTracker() {
    }

    public static void startTracking(String screen, Object owner) {
        STARTS.put(screen, SystemClock.elapsedRealtime());
        TrackingManager.getInstance().trackScreen(screen, owner);
    }

    public static void stopTracking(String screen) {
        // Removing the entry means a stop without a start, or a second stop, finds nothing and
        // logs nothing.
        Long start = STARTS.remove(screen);
        if (start != null) {
            Log2.log("[ScreenTracker] " + screen + " shown for " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
