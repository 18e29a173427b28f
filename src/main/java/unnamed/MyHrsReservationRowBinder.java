/*
 * Fills one booking's row with its hotel name, city and stay dates. It can read from a
 * ReservationData row by index or from a Reservation held in a NextReservationViewHolder. Both
 * paths write to the same three view ids and join the arrival and departure strings with " - ".
 * Only the holder path makes the row clickable.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;

/** Shows a booking in its row: the hotel, its city and the dates of the stay. */
public class MyHrsReservationRowBinder {

    public void bind(View row, MyReservationsModel.ReservationData data, int index) {
        ((TextView) row.findViewById(R.id.reservation_hotel_name)).setText(data.getHotelName(index));
        ((TextView) row.findViewById(R.id.reservation_city)).setText(data.getCity(index));
        ((TextView) row.findViewById(R.id.reservation_dates)).setText(data.getArrivalDate(index) + " - " + data.getDepartureDate(index));
    }

    /**
     * The click handler captures this reservation, so a tap opens the reservation that was bound
     * last.
     */
    public void bind(NextReservationViewHolder holder, Reservation reservation, ReservationActionHandler actionHandler) {
        holder.hotelName.setText(reservation.getHotelName());
        holder.city.setText(reservation.getCity());
        holder.dates.setText(reservation.getArrivalDate() + " - " + reservation.getDepartureDate());
        holder.itemView.setOnClickListener(view -> actionHandler.openReservation(reservation));
    }
}
