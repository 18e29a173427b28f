package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A place the developer options set to stand for the device's location in geofence tests.
 */
public final class FakeGeofencePreference {

    private final SharedPreferences preferences;

    private FakeGeofencePreference(Context context) {
        preferences = context.getSharedPreferences("fake_geofence", Context.MODE_PRIVATE);
    }

    /** The context may be null (a dialog made before it is attached): the app's is used. */
    public static FakeGeofencePreference from(Context context) {
        return new FakeGeofencePreference(context != null ? context : AppContextHolder.context);
    }

    public float getLongitude() {
        return preferences.getFloat("longitude", 0f);
    }

    public float getLatitude() {
        return preferences.getFloat("latitude", 0f);
    }

    public void setCoordinates(float longitude, float latitude) {
        preferences.edit().putFloat("longitude", longitude).putFloat("latitude", latitude).apply();
    }
}
