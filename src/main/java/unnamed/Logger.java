package unnamed;

import android.util.Log;

/**
 * The SDKs' log (also called SdkLogger): messages go to logcat under one tag. Short (d, i, w, e)
 * and long (debug, info, warn, error) names of each level are both in use.
 */
public final class Logger {

    private static final String TAG = "Sdk";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void error(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
