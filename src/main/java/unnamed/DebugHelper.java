package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * Tells a debug build of the app.
 */
public final class DebugHelper {

    private DebugHelper() {
    }

    public static boolean isDebugBuild() {
        return (AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
