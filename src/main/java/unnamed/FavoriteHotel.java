package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.myhrs.HotelModel;

/** A hotel to save as a favourite, taken from its details or from a booking's hotel. */
public class FavoriteHotel implements HotelData {
    private final String hotelId;
    private final String hotelName;

    public FavoriteHotel(HotelDetailsModel hotel) {
        hotelId = hotel.getHotelKey();
        hotelName = hotel.getHotelName();
    }

    public FavoriteHotel(HotelModel hotel) {
        hotelId = hotel.getHotelKey();
        hotelName = hotel.getHotelName();
    }

    @Override
    public String getHotelId() {
        return hotelId;
    }

    @Override
    public String getHotelName() {
        return hotelName;
    }
}
