/*
 * Builds one ReservationItem from a reservation information response by walking its room details
 * once and filling three models. The ReservationModel gets the key, password, dates, status and
 * distinct hotel keys. The ReservationInformation gets dates, hotel, customer, orderer, payment
 * mode, hotel contact details and one RoomDetailModel per room. The HotelModel gets the hotel's
 * address and category. Single-value fields are overwritten on each room, so with several rooms
 * the last room's values win, while hotel keys and room details accumulate. With no room details,
 * the item carries only the key and password, with no dates, hotel or rooms set.
 */
package unnamed;

import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.myhrs.DetailModel;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.ReservationModel;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationRoomDetail;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;

import java.util.ArrayList;

/**
 * Turns the reservation information answer into the reservation item the screens show: number,
 * code, dates, status and hotel of its rooms, the orderer and payment mode, with each room's offer,
 * prices and guests.
 */
public class ReservationMapper {

    /**
     * The response must not be null, because its key and password are read before any check.
     */
    public ReservationItem map(HRSHotelReservationInformationResponse response) {
        ReservationModel model = new ReservationModel();
        model.reservationProcessKey = response.getReservationProcessKey();
        model.reservationProcessPassword = response.getReservationProcessPassword();
        // The list starts empty so the contains check in the loop can keep it free of duplicates.
        model.hotelKeys = new ArrayList<>();
        ReservationInformation information = new ReservationInformation();
        information.reservationKey = response.getReservationProcessKey();
        information.dates = new ReservationInformation.DatesModel();
        HotelModel hotel = new HotelModel();
        // When the room details are null, the loop is skipped and the three models keep only what
        // was set above.
        if (response.getReservationInformationRoomDetails() != null) {
            for (HRSHotelReservationInformationRoomDetail room : response.getReservationInformationRoomDetails()) {
                model.from = room.getFrom();
                model.to = room.getTo();
                model.status = room.getReservationStatus();
                // Only first occurrences are added, so rooms in hotels A, A and B give the keys
                // [A, B] in that order.
                if (!model.hotelKeys.contains(room.getHotelKey())) {
                    model.hotelKeys.add(room.getHotelKey());
                }
                // The raw date strings go into model.from and model.to, while information.dates
                // holds the values parsed by ActivityNavigator.parseRequestDate.
                information.dates.setStartDate(ActivityNavigator.parseRequestDate(room.getFrom()));
                information.dates.setEndDate(ActivityNavigator.parseRequestDate(room.getTo()));
                information.hotelKey = room.getHotelKey();
                information.customerKey = room.getCustomerKey();
                information.reservationMode = room.getReservationMode();
                information.wishes = room.getReservationWish();
                // A missing payment mode becomes null instead of failing on getValue.
                information.paymentMode = room.getPaymentMode() != null ? room.getPaymentMode().getValue() : null;
                // The orderer is only replaced when this room has one, so a later room without an
                // orderer keeps the earlier room's orderer.
                if (room.getOrderer() != null) {
                    information.orderer = new ReservationInformation.OrdererModel();
                    information.orderer.setFirstName(room.getOrderer().getFirstName());
                    information.orderer.setLastName(room.getOrderer().getLastName());
                    information.orderer.setEmail(room.getOrderer().getEmail());
                }
                hotel.hotelKey = room.getHotelKey();
                // Without hotel detail, the hotel's address fields and the detail model keep the
                // values from an earlier room, or stay unset when no room has detail.
                if (room.getHotelDetail() != null) {
                    HRSHotelDetail detail = room.getHotelDetail();
                    hotel.hotelName = detail.hotelName;
                    hotel.city = detail.city;
                    hotel.street = detail.street;
                    hotel.postalCode = detail.postalCode;
                    hotel.country = detail.iso3Country;
                    hotel.category = detail.category;
                    hotel.velsarelVenueId = detail.velsarelVenueId;
                    DetailModel details = new DetailModel();
                    details.setPhone(detail.getPhone());
                    details.setEmail(detail.getEmail());
                    details.setCheckInEarliest(detail.getCheckInEarliest());
                    details.setCheckOutLatest(detail.getCheckOutLatest());
                    // A geo position is built only when both coordinates exist, and floatValue
                    // narrows them to float precision.
                    if (detail.geoPosition != null && detail.geoPosition.getLatitude() != null && detail.geoPosition.getLongitude() != null) {
                        details.setGeoPosition(new GeoPositionWithCountry(detail.geoPosition.getLatitude().floatValue(),
                                detail.geoPosition.getLongitude().floatValue(), detail.iso3Country));
                    }
                    information.setDetailModel(details);
                }
                RoomDetailModel roomDetail = new RoomDetailModel();
                // Rates start as an empty list and are not filled anywhere in this mapping.
                roomDetail.setRates(new ArrayList<>());
                if (room.getReservationRoomOfferDetail() != null && room.getReservationRoomOfferDetail().getRoom() != null
                        && room.getReservationRoomOfferDetail().getRoom().getRoomType() != null) {
                    // Locale.ROOT makes the lowercasing independent of the device language, for
                    // example Turkish dotted and dotless i.
                    roomDetail.setType(room.getReservationRoomOfferDetail().getRoom().getRoomType().toLowerCase(java.util.Locale.ROOT));
                }
                HRSHotelOfferDetail offer = room.getReservationRoomOfferDetail() != null ? room.getReservationRoomOfferDetail().getOfferDetail() : null;
                // Guests are taken whenever the room offer wrapper exists, even when it has no
                // offer detail.
                if (room.getReservationRoomOfferDetail() != null) {
                    roomDetail.setGuests(room.getReservationRoomOfferDetail().getReservationPersons());
                }
                if (offer != null) {
                    roomDetail.setOfferKey(offer.getOfferKey());
                    roomDetail.setBreakfastType(offer.getBreakfastType());
                    roomDetail.setTotalPriceCustomer(offer.getTotalPriceCustomer());
                    roomDetail.setTotalPriceHotel(offer.getTotalPriceHotel());
                    roomDetail.setAverageBreakfastPriceCustomer(offer.getAverageBreakfastPriceCustomer());
                    roomDetail.setAverageBreakfastPriceHotel(offer.getAverageBreakfastPriceHotel());
                    // Boolean.TRUE.equals turns a null cancelable flag into false.
                    roomDetail.setCancelable(Boolean.TRUE.equals(offer.getCancelable()));
                    roomDetail.setCancellationDeadline(offer.getCancellationDeadline());
                }
                // Every room is added, including one with no offer, which then has only its empty
                // rates and possibly its type and guests.
                information.addRoomReservation(roomDetail);
            }
        }
        ReservationItem item = new ReservationItem();
        item.setReservationModel(model);
        item.setReservationInformation(information);
        item.setHotelModel(hotel);
        return item;
    }
}
