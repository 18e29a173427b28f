package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailSearchResponse;

/** A hotel detail search answer as the details screen's model (HotelDetailsManager's reading). */
public class HotelDetailsSearchMapper {

    public HotelDetailsModel map(HRSHotelDetailSearchResponse response) {
        return HotelDetailsManager.toHotelDetails(response.getDetailSearchHotel().getHotelKey(), response.getDetailSearchHotel().getHotelDetail());
    }
}
