package com.ad4screen.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Accengage push and in-app SDK's entry point, which is not served: it tells whether
 * the code runs in the SDK's own process, keeps the in-app display lock and the device's push token
 * registered with it; it shows nothing and sends nothing.
 */
public final class A4S {

    private static A4S instance;

    private boolean inAppDisplayLocked;

    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The SDK runs its service in a process whose name ends with ":A4SService". */
    public static boolean isInAccengageProcess(Context context) {
        String process = Application.getProcessName();
        return process != null && process.endsWith(":A4SService");
    }

    public void setInAppDisplayLocked(boolean locked) {
        inAppDisplayLocked = locked;
    }

    public boolean isInAppDisplayLocked() {
        return inAppDisplayLocked;
    }

    private boolean pushNotificationLocked;
    private unnamed.InAppDisplayedCallback inAppDisplayedCallback;
    private unnamed.InAppClickedCallback inAppClickedCallback;

    public void setPushNotificationLocked(boolean locked) {
        pushNotificationLocked = locked;
    }

    public boolean isPushNotificationLocked() {
        return pushNotificationLocked;
    }

    public void setInAppDisplayedCallback(unnamed.InAppDisplayedCallback callback) {
        inAppDisplayedCallback = callback;
    }

    public void setInAppClickedCallback(unnamed.InAppClickedCallback callback) {
        inAppClickedCallback = callback;
    }

    private Context context;

    /** Registers the device's push token, kept in the SDK's preferences; null until one is registered. */
    public void setPushToken(String token) {
        context.getSharedPreferences("a4s", Context.MODE_PRIVATE).edit().putString("push_token", token).apply();
    }

    public String getPushToken() {
        return context.getSharedPreferences("a4s", Context.MODE_PRIVATE).getString("push_token", null);
    }
}
