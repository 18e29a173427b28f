package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;

/** A hotel detail avail answer as the details screen's model: the hotel with its rooms and rates. */
public class HotelDetailsAvailMapper {

    public HotelDetailsModel map(HRSHotelDetailAvailResponse response) {
        HRSHotelDetailAvailHotelOffer offer = response.getDetailAvailHotelOffer();
        HotelDetailsModel model = HotelDetailsManager.toHotelDetails(offer.getHotelKey(), offer.getHotelDetail());
        model.roomsRatesModel = HotelDetailsManager.toRoomsRates(offer.getRoomOfferDetails());
        return model;
    }
}
