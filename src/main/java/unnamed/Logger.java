package unnamed;

import android.util.Log;

/**
 * The SDKs' log (also called SdkLogger): messages go to logcat under one tag. Short (d, i, w, e)
 * and long (debug, info, warn, error) names of each level are both in use.
 */
public final class Logger {

    private static final String TAG = "Sdk";
    /** The least severe level logged, as D360LoggerSeverity numbers it: 4 debug, 3 info, 2 warnings, 1 errors, 0 none. */
    private static int severity = 4;

    private Logger() {
    }

    public static void setSeverity(int level) {
        severity = level;
    }

    public static void d(String message) {
        if (severity >= 4) Log.d(TAG, message);
    }

    public static void debug(String message) {
        if (severity >= 4) Log.d(TAG, message);
    }

    public static void i(String message) {
        if (severity >= 3) Log.i(TAG, message);
    }

    public static void info(String message) {
        if (severity >= 3) Log.i(TAG, message);
    }

    public static void w(String message) {
        if (severity >= 2) Log.w(TAG, message);
    }

    public static void warn(String message) {
        if (severity >= 2) Log.w(TAG, message);
    }

    public static void e(String message) {
        if (severity >= 1) Log.e(TAG, message);
    }

    public static void error(String message) {
        if (severity >= 1) Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        if (severity >= 1) Log.e(TAG, message, error);
    }

    public static void error(Throwable error, String message) {
        if (severity >= 1) Log.e(TAG, message, error);
    }
}
