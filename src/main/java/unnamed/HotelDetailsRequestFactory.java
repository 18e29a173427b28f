/*
 * Splits a room count and an adult count into single and double rooms. It hands these, with the
 * children serialised to JSON, to HotelDetailsManager.availCriterion.
 */
package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailAvailRequest;

import java.util.Calendar;
import java.util.List;

/** The detail avail request of a hotel for dates, rooms and adults (two a double room). */
public class HotelDetailsRequestFactory {

    public HRSHotelDetailAvailRequest createAvailabilityRequest(String hotelKey, Calendar checkIn, Calendar checkOut, int rooms, int adults,
                                                                List<HRSHotelChildAccommodationCriterion> children) {
        // Every adult beyond one per room fills a double, capped at the room count. 2 rooms and 3
        // adults give 1 double and 1 single; 1 room and 3 adults give 1 double; 3 rooms and 2
        // adults give 3 singles.
        int doubleRooms = Math.max(0, Math.min(rooms, adults - rooms));
        HRSHotelDetailAvailRequest request = new HRSHotelDetailAvailRequest();
        request.setHotelKey(hotelKey);
        request.setAvailCriterion(HotelDetailsManager.availCriterion(checkIn, checkOut, rooms - doubleRooms, doubleRooms, ChildAccommodationUtils.toJson(children)));
        return request;
    }
}
