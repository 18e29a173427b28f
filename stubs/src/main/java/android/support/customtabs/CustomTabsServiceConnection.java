/*
 * Stand-in for the Custom Tabs part of the old support library (com.android.support:customtabs, which
 * needs the old support-compat beside androidx here), for the members the AWS hosted sign-in
 * (aws-android-sdk-cognitoauth and -mobile-client 2.16.13) calls: a browser tab is the browser
 * opened on the URL.
 */
package android.support.customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connection to a browser's tab service; it tells of a client once the browser's service connects. */
public abstract class CustomTabsServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        onCustomTabsServiceConnected(name, new CustomTabsClient());
    }

    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);
}
