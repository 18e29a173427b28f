/*
 * Finds both text views once, in the constructor. bind then sets the rooms line from the size of
 * the room list, and shows the times line only when both check-in and check-out times are present.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.DetailModel;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;

import java.util.List;

/**
 * The information lines of the reservation detail card: the number of rooms booked and the hotel's
 * check-in and check-out times.
 */
public class InfoHelper {

    private final TextView roomsView;
    private final TextView timesView;

    public InfoHelper(View rootView) {
        roomsView = rootView.findViewById(R.id.reservation_info_rooms);
        timesView = rootView.findViewById(R.id.reservation_info_times);
    }

    public void bind(List<RoomDetailModel> rooms, boolean hrsDeal, DetailModel details) {
        // A null room list counts as 0 rooms. The count is passed twice: once to choose the plural
        // form, and once as the number formatted into the text.
        int count = rooms != null ? rooms.size() : 0;
        roomsView.setText(roomsView.getResources().getQuantityString(R.plurals.reservation_info_rooms, count, count));
        // If either time is missing the whole line is hidden rather than shown half filled. GONE
        // also frees the line's space in the layout.
        if (details != null && details.getCheckInEarliest() != null && details.getCheckOutLatest() != null) {
            timesView.setText(timesView.getResources().getString(R.string.reservation_info_times, details.getCheckInEarliest(), details.getCheckOutLatest()));
            timesView.setVisibility(View.VISIBLE);
        } else {
            timesView.setVisibility(View.GONE);
        }
    }
}
