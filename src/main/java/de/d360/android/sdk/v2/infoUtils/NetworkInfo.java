/*
 * Reads the active connection through the ConnectivityManager of the SDK's application context and
 * labels its type.
 */
package de.d360.android.sdk.v2.infoUtils;

import android.content.Context;
import android.net.ConnectivityManager;

import de.d360.android.sdk.v2.core.D360SdkCore;

/** The kind of the active network connection. */
public class NetworkInfo {

    /** "wifi" or "mobile", or null without a connection. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context context = D360SdkCore.getApplicationContext();
        // Null here too: before the SDK has an application context there is nothing to ask.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = (manager != null) ? manager.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            return null;
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return (network.getType() == ConnectivityManager.TYPE_WIFI) ? "wifi" : "mobile";
    }
}
