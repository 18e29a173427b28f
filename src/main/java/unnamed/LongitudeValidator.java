/*
 * A range check for a longitude typed into the fake geofence dialog, with one shared instance.
 */
package unnamed;

import com.garnolor.android.settings.geofence.CustomFakeGeofenceChangeDialog;

/**
 * A longitude lies between -180 and 180 degrees.
 */
public final class LongitudeValidator implements CustomFakeGeofenceChangeDialog.GeofenceInputWatcher.ValueValidator {

    public static final LongitudeValidator INSTANCE = new LongitudeValidator();

    @Override
    public boolean isValid(float value) {
        // Both ends pass; NaN fails both comparisons.
        return value >= -180f && value <= 180f;
    }
}
