package unnamed;

/**
 * What the reservation detail card asks of its screen.
 */
public interface ReservationDetailCallbacks {

    interface CancellationListener {
        void onCancelClicked();
    }
}
