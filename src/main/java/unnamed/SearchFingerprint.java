package unnamed;

import java.util.Objects;

/** A number that changes whenever anything of a hotel search changes. */
public final class SearchFingerprint {

    private SearchFingerprint() {
    }

    public static int calculate(String hotelKey, long from, long to, int singleRooms, int doubleRooms, String childrenJson,
                                boolean privateSearch, Object searchSettings) {
        return Objects.hash(hotelKey, from, to, singleRooms, doubleRooms, childrenJson, privateSearch, searchSettings);
    }
}
