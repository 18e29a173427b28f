/*
 * Keeps the single and double room counts in fields and shows each in its text view. The four
 * buttons compute the current count plus or minus one and pass it to change methods that drop
 * values outside 0 to 99 and notify the listener. The public setters store and display any value
 * without a range check and without notifying.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;

/** The search mask's numbers of single and double rooms, each changed with its minus and plus button (0 to 99). */
public class RoomsViewController {

    public interface RoomCountListener {
        void onSingleRoomCountChanged(int singleRoomCount);

        void onDoubleRoomCountChanged(int doubleRoomCount);
    }

    private final TextView singleRoomCount;
    private final TextView doubleRoomCount;
    private RoomCountListener roomCountListener;
    private int singleRooms;
    private int doubleRooms;

    public RoomsViewController(View rootView) {
        singleRoomCount = rootView.findViewById(R.id.singleRoomCount);
        doubleRoomCount = rootView.findViewById(R.id.doubleRoomCount);
        // The lambdas read the field at click time. At 0, minus gives -1, and at 99, plus gives
        // 100, so both are rejected and nothing changes.
        rootView.findViewById(R.id.singleRoomMinus).setOnClickListener(v -> changeSingleRooms(singleRooms - 1));
        rootView.findViewById(R.id.singleRoomPlus).setOnClickListener(v -> changeSingleRooms(singleRooms + 1));
        rootView.findViewById(R.id.doubleRoomMinus).setOnClickListener(v -> changeDoubleRooms(doubleRooms - 1));
        rootView.findViewById(R.id.doubleRoomPlus).setOnClickListener(v -> changeDoubleRooms(doubleRooms + 1));
    }

    public void setRoomCountListener(RoomCountListener roomCountListener) {
        this.roomCountListener = roomCountListener;
    }

    /**
     * Values are not range-checked here. After a count of 120 is set, minus yields 119 and plus
     * 121, both rejected, so the buttons do nothing until a setter brings the count back into
     * range.
     */
    public void setSingleRoomCount(int count) {
        singleRooms = count;
        singleRoomCount.setText(String.valueOf(count));
    }

    public void setDoubleRoomCount(int count) {
        doubleRooms = count;
        doubleRoomCount.setText(String.valueOf(count));
    }

    private void changeSingleRooms(int count) {
        if (count >= 0 && count <= 99) {
            setSingleRoomCount(count);
            // The listener is optional, and without one the count still changes on screen.
            if (roomCountListener != null) {
                roomCountListener.onSingleRoomCountChanged(count);
            }
        }
    }

    private void changeDoubleRooms(int count) {
        if (count >= 0 && count <= 99) {
            setDoubleRoomCount(count);
            if (roomCountListener != null) {
                roomCountListener.onDoubleRoomCountChanged(count);
            }
        }
    }
}
