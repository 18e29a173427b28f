/*
 * Accepts a float as a latitude when it lies in -90 to 90, both ends included.
 */
package unnamed;

import com.garnolor.android.settings.geofence.CustomFakeGeofenceChangeDialog;

/**
 * A latitude lies between -90 and 90 degrees.
 */
public final class LatitudeValidator implements CustomFakeGeofenceChangeDialog.GeofenceInputWatcher.ValueValidator {

    public static final LatitudeValidator INSTANCE = new LatitudeValidator();

    @Override
    public boolean isValid(float value) {
        // 90 passes and 90.5 fails. NaN fails both comparisons, so it is rejected.
        return value >= -90f && value <= 90f;
    }
}
