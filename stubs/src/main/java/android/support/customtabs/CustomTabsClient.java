/*
 * Stand-in for the Custom Tabs part of the old support library (com.android.support:customtabs, which
 * needs the old support-compat beside androidx here), for the members the AWS hosted sign-in
 * (aws-android-sdk-cognitoauth and -mobile-client 2.16.13) calls: a browser tab is the browser
 * opened on the URL.
 */
package android.support.customtabs;

import android.content.Context;
import android.content.Intent;

/** A browser's tab service: bound as the library binds it; warming up and sessions need nothing of it. */
public class CustomTabsClient {

    CustomTabsClient() {
    }

    public static boolean bindCustomTabsService(Context context, String packageName, CustomTabsServiceConnection connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    public boolean warmup(long flags) {
        return true;
    }

    public CustomTabsSession newSession(CustomTabsCallback callback) {
        return new CustomTabsSession();
    }
}
