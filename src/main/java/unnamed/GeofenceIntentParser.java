/*
 * Reads the geofence id list out of an intent once, at parse time, and wraps each id as a
 * reservation item kept for later reads.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Reads the reservations of the geofences a geofence intent reports as entered (extra "extraGeofenceIds"). */
public final class GeofenceIntentParser {

    private final List<GeofenceReservationItem> reservations = new ArrayList<>();

    private GeofenceIntentParser() {
    }

    public static GeofenceIntentParser parse(Intent intent) {
        GeofenceIntentParser parser = new GeofenceIntentParser();
        ArrayList<String> ids = intent.getStringArrayListExtra("extraGeofenceIds");
        // A missing extra leaves the list empty rather than failing; ids keep their order,
        // duplicates included.
        if (ids != null) {
            for (String id : ids) {
                parser.reservations.add(new GeofenceReservationItem(id));
            }
        }
        return parser;
    }

    /**
     * Returns the parser's own list, not a copy, so a caller's changes show in later calls.
     */
    public List<GeofenceReservationItem> getReservations() {
        return reservations;
    }
}
