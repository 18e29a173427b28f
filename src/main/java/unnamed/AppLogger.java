package unnamed;

import android.util.Log;

/**
 * The app's log: messages go to logcat under one tag.
 */
public final class AppLogger {

    private static final String TAG = "HRSApp";

    private AppLogger() {
    }

    public static void log(String message) {
        log(message, true);
    }

    /**
     * @param verbose {@code true} logs at debug level, {@code false} at info level
     */
    public static void log(String message, boolean verbose) {
        if (verbose) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
