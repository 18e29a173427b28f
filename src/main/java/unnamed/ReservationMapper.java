package unnamed;

import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.ReservationModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationRoomDetail;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;

import java.util.ArrayList;

/**
 * Turns the reservation information answer into the reservation item the screens show: number,
 * code, dates, status and hotel of its rooms.
 */
public class ReservationMapper {

    public ReservationItem map(HRSHotelReservationInformationResponse response) {
        ReservationModel model = new ReservationModel();
        model.reservationProcessKey = response.getReservationProcessKey();
        model.reservationProcessPassword = response.getReservationProcessPassword();
        model.hotelKeys = new ArrayList<>();
        ReservationInformation information = new ReservationInformation();
        information.reservationKey = response.getReservationProcessKey();
        information.dates = new ReservationInformation.DatesModel();
        HotelModel hotel = new HotelModel();
        if (response.getReservationInformationRoomDetails() != null) {
            for (HRSHotelReservationInformationRoomDetail room : response.getReservationInformationRoomDetails()) {
                model.from = room.getFrom();
                model.to = room.getTo();
                model.status = room.getReservationStatus();
                if (!model.hotelKeys.contains(room.getHotelKey())) {
                    model.hotelKeys.add(room.getHotelKey());
                }
                information.dates.setStartDate(ActivityNavigator.parseRequestDate(room.getFrom()));
                information.dates.setEndDate(ActivityNavigator.parseRequestDate(room.getTo()));
                information.hotelKey = room.getHotelKey();
                information.customerKey = room.getCustomerKey();
                information.reservationMode = room.getReservationMode();
                information.wishes = room.getReservationWish();
                hotel.hotelKey = room.getHotelKey();
                if (room.getHotelDetail() != null) {
                    hotel.hotelName = room.getHotelDetail().hotelName;
                    hotel.city = room.getHotelDetail().city;
                    hotel.street = room.getHotelDetail().street;
                }
            }
        }
        ReservationItem item = new ReservationItem();
        item.setReservationModel(model);
        item.setReservationInformation(information);
        item.setHotelModel(hotel);
        return item;
    }
}
