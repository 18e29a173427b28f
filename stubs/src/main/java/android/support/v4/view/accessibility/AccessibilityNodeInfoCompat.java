/*
 * Stand-in for the old support library (com.android.support:support-v4, not served here), for the
 * members TwoWayView 0.1.4 calls; it delegates to the platform.
 */
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {

    public final AccessibilityNodeInfo info;

    public AccessibilityNodeInfoCompat(Object info) {
        this.info = (AccessibilityNodeInfo) info;
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    public void setClickable(boolean clickable) {
        info.setClickable(clickable);
    }

    public void setLongClickable(boolean longClickable) {
        info.setLongClickable(longClickable);
    }

    public void setSelected(boolean selected) {
        info.setSelected(selected);
    }
}
