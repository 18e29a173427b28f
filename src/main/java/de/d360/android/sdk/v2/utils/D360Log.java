package de.d360.android.sdk.v2.utils;

import android.util.Log;

/** The SDK's log: errors always, the rest only in debug mode. */
public class D360Log {

    private static final String TAG = "D360";

    public static boolean DEBUG = false;

    public static void i(String message) {
        if (DEBUG) Log.i(TAG, message);
    }

    public static void d(String message) {
        if (DEBUG) Log.d(TAG, message);
    }

    public static void w(String message) {
        if (DEBUG) Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
