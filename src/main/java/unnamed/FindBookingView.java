package unnamed;

import com.garnolor.android.common.model.myhrs.ReservationItem;

/**
 * The screen that finds a booking by its number and access code.
 */
public interface FindBookingView {
    void findBooking(String reservationKey, String reservationPassword);

    void hideKeyboard();

    void openReservationInformation(ReservationItem reservationItem);

    void requestReservationInformation(String reservationKey, String reservationPassword);
}
