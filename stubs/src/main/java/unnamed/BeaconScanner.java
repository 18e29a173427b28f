package unnamed;

import com.velsarel.sdk.model.CNIRegion;
import com.velsarel.sdk.model.CNIVenue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's beacon scanner (Bluetooth LE, which cannot be had here): inside the
 * geofence of a venue it reports every beacon region of that venue as in range.
 */
public class BeaconScanner {

    public List<CNIRegion> regionsInRange(CNIVenue venue) {
        return venue.getRegions() == null ? new ArrayList<>() : venue.getRegions();
    }
}
