/*
 * Thin static wrappers over Android's Log. The tagless log overloads write under one fixed tag;
 * every other method passes the caller's tag straight through. Several names map to the same
 * level, such as w, warn and the three-argument log, which all write warnings.
 */
package unnamed;

import android.util.Log;

/** The app's log: messages go to logcat under the caller's tag. */
public final class Log2 {

    /**
     * Used only by the two tagless log methods.
     */
    private static final String TAG = "HRSApp";

    private Log2() {
    }

    /**
     * Defaults to verbose, so a bare message goes out at debug level.
     */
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

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** A failure worth noting that the app recovers from. */
    public static void log(String tag, String message, Throwable throwable) {
        // Writes at warning level, the same as w(tag, message, throwable).
        Log.w(tag, message, throwable);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * This two-string overload writes at info level, whereas log(message) writes at debug.
     */
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
