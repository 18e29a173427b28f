/*
 * Looks up the hotel detail view once, in the constructor, and passes every reservation shown to
 * that view, which draws the card itself.
 */
package unnamed;

import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.reservationinfo.widget.ReservationHotelDetailView;

/**
 * The hotel card of the reservation screen.
 */
public class HotelViewController {

    private final ReservationHotelDetailView hotelView;

    public HotelViewController(View rootView) {
        hotelView = rootView.findViewById(R.id.reservation_hotel_detail_view);
    }

    public void show(ReservationItem reservationItem) {
        hotelView.setReservationItem(reservationItem);
    }
}
