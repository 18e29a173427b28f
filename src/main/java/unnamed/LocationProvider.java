package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The component that starts with the app: the device's location service. A request answers with
 * the newest position the device knows (GPS or network), or tells that none can be had.
 */
public class LocationProvider {

    /** No position can be had: the service is off or knows none yet. */
    public static final int ERROR_NO_LOCATION = 1;

    private final Context context;
    private boolean started;

    public LocationProvider(Context context) {
        this.context = context;
    }

    /** Readies the service for a request. */
    public void prepare() {
        start();
    }

    /** One position, delivered when the session starts; refreshed on request. */
    public LocationSession requestLocation(boolean oneShot) {
        return new OneShotSession();
    }

    /** The newest position the device knows (GPS or network), or null. */
    Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this one knows nothing
            }
        }
        return newest;
    }

    public class OneShotSession implements LocationSession {

        private MapListener listener;

        @Override
        public void setListener(MapListener listener) {
            this.listener = listener;
        }

        @Override
        public void start() {
            Location location = lastKnownLocation();
            if (listener == null) {
                return;
            }
            if (location != null) {
                listener.onLocationReceived(new GeoLocation((float) location.getLatitude(), (float) location.getLongitude()));
            } else {
                listener.onLocationDetectionNotPossible(ERROR_NO_LOCATION);
            }
        }

        @Override
        public void refresh() {
            start();
        }

        @Override
        public void cancel() {
            listener = null;
        }
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
