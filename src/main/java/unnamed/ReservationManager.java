package unnamed;

import android.content.Context;

import com.garnolor.android.common.model.myhrs.ReservationItem;

/**
 * Changes the reservations kept on this device.
 */
public class ReservationManager {

    private final ReservationSaver saver;

    public ReservationManager(Context context) {
        saver = new ReservationSaver(context);
    }

    /** Sets the status of the kept reservation with this number, if one is kept. */
    public void updateStatus(String processKey, String status) {
        ReservationItem item = saver.get(processKey);
        if (item != null) {
            item.getReservationModel().setStatus(status);
            saver.save(item, true);
        }
    }
}
