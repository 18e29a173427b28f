/*
 * Keeps one process-wide holder of a device location. Any thread can set or read it.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

/** The Accengage jobs' last known device location, kept for the process. */
public class LastLocationStore {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static LastLocationStore instance;

    private Location lastLocation;

    public static synchronized LastLocationStore getInstance(Context context) {
        if (instance == null) {
            instance = new LastLocationStore();
        }
        return instance;
    }

    /**
     * Null until setLastLocation is first called.
     */
    public synchronized Location getLastLocation() {
        return lastLocation;
    }

    public synchronized void setLastLocation(Location location) {
        lastLocation = location;
    }
}
