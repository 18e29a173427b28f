package unnamed;

import android.view.VelocityTracker;

/** The velocity of one pointer of a velocity tracker. */
public final class VelocityHelper {

    private VelocityHelper() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
