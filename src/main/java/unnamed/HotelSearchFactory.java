/*
 * Copies a reservation's hotel fields one by one onto a new details model, so the details screen
 * can open before the hotel's full details are loaded; the private constructor leaves only the
 * static method.
 */
package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.myhrs.HotelModel;

/**
 * The hotel details to open for a hotel known from a reservation, before its details are loaded.
 */
public final class HotelSearchFactory {

    private HotelSearchFactory() {
    }

    public static HotelDetailsModel createSearchModel(HotelModel hotel) {
        HotelDetailsModel model = new HotelDetailsModel();
        model.hotelKey = hotel.getHotelKey();
        model.hotelName = hotel.getHotelName();
        model.hotelChain = hotel.getHotelChain();
        model.hotelChainKey = hotel.getHotelChainKey();
        model.hotelCity = hotel.getCity();
        model.hotelDistrict = hotel.getDistrict();
        model.street = hotel.getStreet();
        model.postalCode = hotel.getPostalCode();
        model.region = hotel.getRegion();
        model.locationId = hotel.getLocationId();
        // A null category or UTC offset becomes 0, so the model always gets a number; for example,
        // a hotel with no category opens with 0 stars.
        model.hotelStars = hotel.getCategory() != null ? hotel.getCategory() : 0;
        model.utcOffsetMinutes = hotel.getUtcOffset() != null ? hotel.getUtcOffset() : 0;
        return model;
    }
}
