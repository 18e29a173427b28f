package unnamed;

import android.content.pm.ApplicationInfo;

/** Whether the app runs as a debuggable build. */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebuggable() {
        return AppContextHolder.context != null
                && (AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
