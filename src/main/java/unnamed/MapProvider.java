package unnamed;

/** Whether the device can show a map, and the map fragment of the build. */
public interface MapProvider {

    boolean isMapAvailable();

    HotelMapFragment createMapFragment(boolean detailMap);

    boolean needsPlayServicesUpdate();
}
