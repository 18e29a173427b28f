/*
 * Wraps the reservation detail view found in the given root view. show passes the reservation and
 * the deal flag to it, updateCancellationButton hands over a changed item, and the cancellation
 * listener is forwarded as the view's callback.
 */
package unnamed;

import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.reservationinfo.widget.ReservationDetailView;

/**
 * The detail card of the reservation screen: status, free services, room information and the
 * cancel button.
 */
public class ReservationDetailViewController {

    private final ReservationDetailView detailView;

    public ReservationDetailViewController(View rootView) {
        // The root must contain this view id; otherwise detailView is null and every later call
        // throws.
        detailView = rootView.findViewById(R.id.reservation_detail_view);
    }

    public void setCancellationListener(ReservationDetailCallbacks.CancellationListener listener) {
        // The method reference binds this listener now, so a later call replaces the earlier
        // callback.
        detailView.setOnCancellationCallback(listener::onCancelClicked);
    }

    public void show(ReservationItem reservationItem, boolean isHrsDeal) {
        detailView.setReservationItem(reservationItem, isHrsDeal);
    }

    public void updateCancellationButton(ReservationItem reservationItem) {
        detailView.updateItem(reservationItem);
    }
}
