/*
 * Reports whether the device currently has a connected network, using the active network info.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a network connection. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        // A null context, a missing connectivity service and no active network all give false,
        // without an exception.
        ConnectivityManager manager = (context != null)
                ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo network = (manager != null) ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Gives the same answer as isConnected.
        return isConnected(context);
    }
}
