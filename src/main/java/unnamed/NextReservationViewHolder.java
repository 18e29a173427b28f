/*
 * Looks up the three text views of the next-reservation card once, so the binder can set them
 * without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;

/** The views of the next-reservation card. */
public class NextReservationViewHolder {
    public final View itemView;
    public final TextView hotelName;
    public final TextView city;
    public final TextView dates;

    public NextReservationViewHolder(View itemView) {
        this.itemView = itemView;
        // These ids are the same ones the row binder looks up, so the layout must contain all
        // three, or the fields are null.
        hotelName = itemView.findViewById(R.id.reservation_hotel_name);
        city = itemView.findViewById(R.id.reservation_city);
        dates = itemView.findViewById(R.id.reservation_dates);
    }
}
