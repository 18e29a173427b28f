/*
 * Controls a reservation's cancel button. bind sets the button's visibility from the reservation's
 * status and rooms, and a click goes to whatever callback is set at that moment.
 */
package unnamed;

import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;

/**
 * The cancel button of a reservation: shown while the reservation is not cancelled and all its
 * rooms may be cancelled; a click goes to the callback.
 */
public class CancellationHelper {

    public interface CancellationCallback {
        void onCancelClicked();
    }

    private final View cancelButton;
    private CancellationCallback callback;

    /**
     * The click handler reads callback at click time, so setCallback may come after construction;
     * a click before any callback is set does nothing.
     */
    public CancellationHelper(View rootView) {
        cancelButton = rootView.findViewById(R.id.reservation_cancel_button);
        cancelButton.setOnClickListener(ClickListenerFactory.create(view -> {
            if (callback != null) {
                callback.onCancelClicked();
            }
        }));
    }

    public void setCallback(CancellationCallback callback) {
        this.callback = callback;
    }

    public void bind(ReservationItem reservationItem) {
        // Starts as cancelable only when a reservation model exists and its status is not
        // "canceled" in any letter case; after that, the rooms can only turn it false.
        boolean cancelable = reservationItem.getReservationModel() != null
                && !"canceled".equalsIgnoreCase(reservationItem.getReservationModel().getStatus());
        // With no room list, the status alone decides. For example, a status of "confirmed" with
        // rooms marked true and false gives false, and the button is hidden.
        if (reservationItem.getReservationInformation() != null && reservationItem.getReservationInformation().getRoomReservations() != null) {
            for (RoomDetailModel room : reservationItem.getReservationInformation().getRoomReservations()) {
                cancelable &= room.isCancelable();
            }
        }
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }
}
