package unnamed;

import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.soapcore.baseclasses.HRSGeoPosition;

/**
 * Positions on the map.
 */
public final class CoordinateUtils {

    private CoordinateUtils() {
    }

    /** The position with its country; null when a coordinate is missing. */
    public static GeoPositionWithCountry toGeoPoint(HRSGeoPosition position, String iso3Country) {
        if (position.getLatitude() == null || position.getLongitude() == null) {
            return null;
        }
        return new GeoPositionWithCountry(position.getLatitude().floatValue(), position.getLongitude().floatValue(), iso3Country);
    }

    /** A position on the globe other than 0/0 (what a missing position reads as). */
    public static boolean isValidCoordinate(float latitude, float longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180 && (latitude != 0 || longitude != 0);
    }
}
