package unnamed;

import android.content.Context;
import android.location.Location;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.velsarel.sdk.model.CNIRegion;
import com.velsarel.sdk.model.CNIVenue;
import com.velsarel.sdk.network.api.internal.CNICheckInOutApi;
import com.velsarel.sdk.network.api.internal.CNIVenueApi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Beacon ranging of the in-hotel checkout. Inside a venue's geofence scanning is enabled: the SDK
 * gives the venues at the device's position with their beacon regions, and each region the beacon
 * scanner reports in range is tracked in with the service (POST /guest/regions/{id}/trackins);
 * disabling scanning closes those track-ins. Ranging is possible while the guest has the feature
 * switched on and is signed in.
 */
public class ConichiRangingManager {

    private final Context context;
    private final ConichiSettings settings;
    private final BeaconScanner scanner = new BeaconScanner();
    private final SdkCore.Network network = SdkCore.getInstance().getServices().getNetwork();
    /** The open track-in of each region in range, by region id. */
    private final Map<String, String> trackins = new LinkedHashMap<>();

    public ConichiRangingManager(Context context, ConichiSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public boolean isRangingEnabled() {
        return settings.isEnabled();
    }

    /** Whether the guest is tracked in at a region in range. */
    public synchronized boolean isScanning() {
        return !trackins.isEmpty();
    }

    public void enableScanning() {
        try {
            startRanging();
        } catch (VelsarelManagerException e) {
            Log2.log("Ranging not started: " + e.getMessage());
        }
    }

    public synchronized void disableScanning() {
        for (String trackinId : trackins.values()) {
            try {
                ConichiManager.call(network.create(CNICheckInOutApi.class).closeTrackIn(trackinId));
            } catch (VelsarelManagerException e) {
                Log2.log("Track-in not closed: " + e.getMessage());
            }
        }
        trackins.clear();
    }

    public synchronized void startRanging() throws VelsarelManagerException {
        if (!isRangingEnabled() || network.getSession() == null) {
            throw new VelsarelManagerException(1, "Ranging is switched off");
        }
        Location position = new LocationProvider(context).lastKnownLocation();
        if (position == null) {
            return;
        }
        for (CNIVenue venue : ConichiManager.call(network.create(CNIVenueApi.class)
                .getNearestVenues(position.getLatitude(), position.getLongitude())).getVenuesList()) {
            for (CNIRegion region : scanner.regionsInRange(venue)) {
                if (!trackins.containsKey(region.getId())) {
                    trackins.put(region.getId(), ConichiManager.call(network.create(CNICheckInOutApi.class)
                            .openTrackIn(region.getId())).getTrackin().getId());
                }
            }
        }
    }
}
