package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK (not served): initialising keeps the application context only. */
public class SDKInitializer {

    static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }
}
