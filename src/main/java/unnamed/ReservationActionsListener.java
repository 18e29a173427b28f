/*
 * Declares the actions the reservation screen hands to its host. Some take the whole reservation
 * item; others take only what they need, such as a phone number, coordinates with the hotel, or
 * the process key and password.
 */
package unnamed;

import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.reservationinfo.ExtraServiceModel;

import java.util.List;

/**
 * The actions the reservation screen offers as extra services.
 */
public interface ReservationActionsListener {
    void addToCalendar(ReservationItem reservationItem);

    void openDbNavigator(ReservationItem reservationItem);

    void addToWallet(ReservationItem reservationItem);

    /**
     * The process key and password identify the booking whose confirmation is sent, as they do in
     * Reservation.
     */
    void sendSmsConfirmation(String phoneNumber, String processKey, String processPassword);

    void openLoginForResult();

    void sendEmailToHotel(String toAddress, String subject);

    void openMap(double latitude, double longitude, HotelModel hotelModel);

    void callHotel(String phoneNumber);

    void showExtraServicesDialog(List<ExtraServiceModel> extraServices);
}
