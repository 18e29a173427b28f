/*
 * Turns beacon ranging on or off following the location settings: ranging starts when GPS or
 * network location is enabled, and scanning is disabled when both are off.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.garnolor.android.common.velsarel.VelsarelManagerException;

/**
 * Starts beacon ranging where it can run and stops it when location is switched off.
 */
public class RangingController {

    private final Context context;
    private final ConichiRangingManager rangingManager;

    public RangingController(Context context, ConichiRangingManager rangingManager) {
        this.context = context;
        this.rangingManager = rangingManager;
    }

    public void startRanging() {
        try {
            rangingManager.startRanging();
        } catch (VelsarelManagerException e) {
            // A failed start is logged with its message and not rethrown, so the caller goes on.
            Log2.log("Ranging not started: " + e.getMessage());
        }
    }

    public void onLocationProvidersChanged() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; scanning is disabled only when both are off.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startRanging();
        } else {
            rangingManager.disableScanning();
        }
    }
}
