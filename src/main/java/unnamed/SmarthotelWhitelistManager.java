/*
 * A hotel counts as whitelisted when it is non-null and its venue id is non-empty; the two
 * overloads apply that same test to two hotel model types.
 */
package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;

/** Tells the smart hotels: those with an in-hotel check-in venue. */
public class SmarthotelWhitelistManager {

    public boolean isWhitelisted(HotelDetailsModel hotelDetails) {
        return hotelDetails != null && !StringUtils.isEmpty(hotelDetails.getVelsarelVenueId());
    }

    public boolean isWhitelisted(com.garnolor.android.common.model.myhrs.HotelModel hotel) {
        return hotel != null && !StringUtils.isEmpty(hotel.getVelsarelVenueId());
    }
}
