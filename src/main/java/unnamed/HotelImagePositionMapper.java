package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;

/**
 * Gives each offered room the hotel's picture of that room: a picture whose location names the
 * room type is shown with the room's rates.
 */
public class HotelImagePositionMapper {

    public void mapImagePositions(HotelDetailsModel hotelDetails) {
        if (hotelDetails.getHotelPictures() == null || hotelDetails.getRoomsRatesModel() == null) {
            return;
        }
        for (RoomRatesModel roomRates : hotelDetails.getRoomsRatesModel().getRoomsRates()) {
            RoomRatesModel.RoomModel room = roomRates.getRoom();
            for (HotelMedia picture : hotelDetails.getHotelPictures()) {
                if (room != null && room.getRoomType() != null && room.getRoomType().equalsIgnoreCase(picture.getLocation())) {
                    room.setFoundRoomImage(true);
                    for (RoomRatesModel.RoomRateModel rate : roomRates.getRoomRates()) {
                        rate.setDisplayImage(picture.getUrl());
                    }
                    break;
                }
            }
        }
        hotelDetails.setRoomImagesMapped(true);
    }
}
