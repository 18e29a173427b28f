package unnamed;

import android.content.Context;
import android.location.LocationManager;

/** The device's location service: whether it is switched on, and what to do once the permission is given. */
public class UserLocationManager {

    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The location is read when a search needs it, so nothing is prepared here. */
    public void onLocationPermissionGranted() {
    }
}
