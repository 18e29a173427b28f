/*
 * Marks each reported reservation as notified in the shared GeofenceManager, then saves once so
 * the flags outlive the process.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/** Stops watching the reservations whose arrival was reported. */
public class GeofenceRemover {

    private final Context context;

    public GeofenceRemover(Context context) {
        this.context = context;
    }

    public void removeGeofences(List<String> reservationIds) {
        GeofenceManager manager = GeofenceManager.getInstance(context);
        for (String id : reservationIds) {
            manager.remove(id);
        }
        // Saved after the loop, so one write covers the whole list, an empty one included.
        manager.save();
    }
}
