package unnamed;

import android.location.Location;

import com.ad4screen.sdk.plugins.model.Geofence;

/** Geofence helpers of the Accengage jobs. */
public final class GeofenceUtils {

    private GeofenceUtils() {
    }

    /** Distance in metres from the location to the geofence's centre. */
    public static double getDistance(Location location, Geofence geofence) {
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                geofence.getLatitude(), geofence.getLongitude(), result);
        return result[0];
    }
}
