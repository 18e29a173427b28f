package unnamed;

/** Whether the device can show a map, and the map fragment of the build. */
public interface MapProvider {

    boolean isMapAvailable();

    HotelMapFragment createMapFragment(boolean detailMap);

    boolean needsPlayServicesUpdate();

    /** Readies the map service before a map is shown. */
    void initialize();

    /** The small map of one hotel on its location tab. */
    HotelLocationController createHotelLocationController();

    /** The position the next map is centred on. */
    void setGeoPosition(com.garnolor.android.common.model.GeoPositionWithCountry geoPosition);

    boolean isGoogleMapsEnabled();

    /** Whether the maps can be moved and zoomed (not a still picture). */
    boolean isInteractive();

    HotelMapView createHotelsMap(boolean dealMode);

    HotelMapView createHotelDetailMap(boolean dealMode, com.garnolor.android.common.searchresult.HotelMapModel hotelMapModel);
}
