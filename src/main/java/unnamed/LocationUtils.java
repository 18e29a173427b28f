package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app watches the device's location, and what stops watching a reservation. */
public class LocationUtils {

    private static boolean startupHandled;

    private final Context context;

    public LocationUtils(Context context) {
        this.context = context;
    }

    public GeofenceRemover getGeofenceRemover() {
        return new GeofenceRemover(context);
    }

    /** The first call of a process tells false and marks the start handled. */
    public static synchronized boolean isStartupHandled(Context context) {
        boolean handled = startupHandled;
        startupHandled = true;
        return handled;
    }

    /** Only with the user's permission to read the location. */
    public static boolean shouldStartLocationService(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
