package unnamed;

import android.content.Context;

/** Binds a screen's debug logger to the app's context. */
public final class DebugLoggerBinder {

    private DebugLoggerBinder() {
    }

    public static void bind(DebugLogger logger, Context context) {
        logger.bind(context);
    }
}
