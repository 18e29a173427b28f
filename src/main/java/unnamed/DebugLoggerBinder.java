package unnamed;

import android.content.Context;

/**
 * Binds a screen's debug logger to the app's context. A screen that was not injected (the launcher
 * on a rooted device) has no logger, and nothing is bound.
 */
public final class DebugLoggerBinder {

    private DebugLoggerBinder() {
    }

    public static void bind(DebugLogger logger, Context context) {
        if (logger != null) {
            logger.bind(context);
        }
    }
}
