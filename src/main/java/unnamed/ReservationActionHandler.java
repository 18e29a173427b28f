/*
 * Opens a booking's information screen from its process key and password in history view mode,
 * started for a result with request code 123.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/** Opens a booking's information screen when its card is clicked. */
public class ReservationActionHandler {
    private final Activity activity;

    public ReservationActionHandler(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
    }

    public void openReservation(Reservation reservation) {
        // The transition flag is true, but startForResult ignores it, so the screen starts without
        // a shared-element transition.
        new ReservationInformationNavigator(activity, reservation.getProcessKey(), reservation.getProcessPassword(),
                "extra_view_mode_history").startForResult(activity, true, 123);
    }
}
