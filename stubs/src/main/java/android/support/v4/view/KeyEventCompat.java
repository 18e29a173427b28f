/*
 * Stand-in for the old support library (com.android.support:support-v4, not served here), for the
 * members TwoWayView 0.1.4 calls; it delegates to the platform.
 */
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
