/*
 * Stand-in for the old support library (com.android.support:support-v4, not served here), for the
 * members TwoWayView 0.1.4 calls; it delegates to the platform.
 */
package android.support.v4.view;

import android.view.MotionEvent;

public final class MotionEventCompat {

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
