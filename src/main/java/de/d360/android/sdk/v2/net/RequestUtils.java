package de.d360.android.sdk.v2.net;

import android.content.Context;
import android.net.ConnectivityManager;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360Log;

/** Small helpers for the SDK's plain requests. */
public class RequestUtils {

    /** Connect timeout of the SDK's requests when the caller gives none. */
    public static final int DEFAULT_TIMEOUT_MILLIS = 5000;

    @SuppressWarnings("deprecation")
    public static boolean hasInternetConnection() {
        Context context = D360SdkCore.getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = (manager != null) ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public static int getDefaultTimeout(int timeoutMillis) {
        return (timeoutMillis > 0) ? timeoutMillis : DEFAULT_TIMEOUT_MILLIS;
    }

    /** The body of a 2xx answer, else null. */
    public static String request(String url, String method, String payload, int timeoutMillis) {
        CrmResponse response = new CrmRequest(url, method, payload, getDefaultTimeout(timeoutMillis)).execute();
        return contentOnSuccess(url, response);
    }

    /** GETs a banner campaign, with basic authentication when the placement has credentials. */
    public static String requestMiyuki(String url, String authUser, String authPass) {
        CrmResponse response = new CrmRequest(url, "GET", null, DEFAULT_TIMEOUT_MILLIS, authUser, authPass).execute();
        return contentOnSuccess(url, response);
    }

    private static String contentOnSuccess(String url, CrmResponse response) {
        if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
            D360Log.e("(RequestUtils#request()) " + url + " answered " + response.getStatusCode());
            return null;
        }
        return response.getContentAsString();
    }
}
