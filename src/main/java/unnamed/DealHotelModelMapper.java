package unnamed;

import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;

/** What a deal tells of its hotel, for the hotel details to show before they are loaded. */
public final class DealHotelModelMapper {

    private DealHotelModelMapper() {
    }

    public static HotelDetailsModel toHotelDetailsModel(Deal deal) {
        HotelDetailsModel model = new HotelDetailsModel();
        model.setHotelKey(deal.getHotelId());
        model.setHotelName(deal.getHotelName());
        model.setHotelCity(deal.getCity());
        model.setHotelStars(deal.getStars());
        model.setLocationId(deal.getLocationId());
        model.setAverageUserRating(deal.getRating());
        model.setThumbnailUrl(deal.getHeaderPictureUrl());
        model.deal = deal;
        return model;
    }
}
