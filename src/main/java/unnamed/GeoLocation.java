package unnamed;

/** A position of the device as the location service reports it. */
public class GeoLocation {

    private final float latitude;
    private final float longitude;

    public GeoLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
