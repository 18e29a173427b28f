/*
 * Finds a hotel in a result list by its key with a linear scan: the first hotel whose key equals
 * the one given wins, and a null list, a null key or no match gives null.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.List;

/** Look-ups in lists of result hotels. */
public final class HotelListUtils {

    private HotelListUtils() {
    }

    public static SearchResultHotelModel findByHotelKey(List<SearchResultHotelModel> hotels, String hotelKey) {
        if (hotels != null && hotelKey != null) {
            for (SearchResultHotelModel hotel : hotels) {
                if (hotelKey.equals(hotel.getHotelKey())) {
                    return hotel;
                }
            }
        }
        return null;
    }
}
