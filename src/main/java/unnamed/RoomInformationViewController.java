/*
 * Fills the rooms container with one inflated text line per room of the reservation, titled with
 * the room's 1-based number and its type. A line whose room has an offer key opens the offer
 * details through the callback when tapped. A room without an offer key is reported to the error
 * reporter, and its line is added without a click listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;

import java.util.List;

/**
 * The rooms of a reservation, one line each with its type; a tap opens the details of its offer.
 * A room without an offer key is reported as a warning and shown without details.
 */
public class RoomInformationViewController {

    private final ViewGroup container;
    private final OfferDetailsCallback callback;
    private final Activity activity;
    private final ErrorReporter errorReporter;

    public RoomInformationViewController(View rootView, OfferDetailsCallback callback, Activity activity, ErrorReporter errorReporter) {
        container = rootView.findViewById(R.id.reservation_rooms_container);
        this.callback = callback;
        this.activity = activity;
        this.errorReporter = errorReporter;
    }

    public void show(ReservationItem reservationItem, boolean isHrsDeal) {
        // Views are removed first, so calling show again replaces the lines instead of appending
        // to them.
        container.removeAllViews();
        List<RoomDetailModel> rooms = reservationItem.getReservationInformation() != null ? reservationItem.getReservationInformation().getRoomReservations() : null;
        // Missing reservation information or a null room list leaves the container empty.
        if (rooms == null) {
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            RoomDetailModel room = rooms.get(i);
            TextView line = (TextView) activity.getLayoutInflater().inflate(R.layout.jolo_view_simple_spinner_item, container, false);
            String title = activity.getString(R.string.reservation_room_title, i + 1, room.getType());
            line.setText(title);
            // The 1-based number is copied into a local so the listener captures this room's
            // value, matching the number in its title.
            int id = i + 1;
            if (room.getOfferKey() != null) {
                // Each listener captures its own room's title, number and offer key.
                line.setOnClickListener(ClickListenerFactory.create(view -> callback.onOfferDetailsButtonClicked(title, id, room.getOfferKey())));
            } else {
                // The deal flag only changes the text of the report.
                errorReporter.report("Reservation room without offer", "room " + id + (isHrsDeal ? " of a deal" : ""));
            }
            container.addView(line);
        }
    }
}
