package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** Whether the device lacks Google Play services (Smart Lock and the map need them). */
public final class PlayServicesUtil {

    private PlayServicesUtil() {
    }

    public static boolean isPlayServicesMissing() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContextHolder.context) != ConnectionResult.SUCCESS;
    }
}
