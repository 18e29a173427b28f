package unnamed;

import android.content.Intent;

/**
 * A geofence transition sent by the location device: plain stand-in that reads the transition
 * (1 enter, 2 exit) and the geofence id from the intent's extras.
 */
public class GeofenceEvent {

    public static final String EXTRA_TRANSITION = "transition";
    public static final String EXTRA_GEOFENCE_ID = "geofence_id";

    private final int transition;
    private final String geofenceId;

    private GeofenceEvent(int transition, String geofenceId) {
        this.transition = transition;
        this.geofenceId = geofenceId;
    }

    public static GeofenceEvent fromIntent(Intent intent) {
        return new GeofenceEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), intent.getStringExtra(EXTRA_GEOFENCE_ID));
    }

    public int getTransition() {
        return transition;
    }

    public String getGeofenceId() {
        return geofenceId;
    }
}
