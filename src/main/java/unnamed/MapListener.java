package unnamed;

/** Told of the device's position once a location request is answered. */
public interface MapListener {

    void onLocationReceived(GeoLocation geoLocation);

    /** A position is known but old; a fresh one is being asked for. */
    void onLocationNeedsRefresh(GeoLocation geoLocation);

    void onLocationDetectionNotPossible(int reason);
}
