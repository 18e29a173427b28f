package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Whether the user has an accessibility service such as a screen reader turned on. */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    public static boolean isEnabled() {
        AccessibilityManager manager = (AccessibilityManager) AppContextHolder.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }
}
