package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.common.model.myhrs.ReservationItem;

/**
 * Opens the reservation information screen for a reservation number and code.
 */
public class ReservationInformationNavigator {
    private final Intent intent;

    public ReservationInformationNavigator(Activity activity, String processKey, String processPassword, String viewMode) {
        intent = new Intent().setClassName(activity, "com.garnolor.android.reservationinfo.JoloReservationInformationActivity");
        intent.putExtra("extra_process_key", processKey);
        intent.putExtra("extra_process_pw", processPassword);
        intent.putExtra("extra_view_mode", viewMode);
    }

    public void setReservationItem(ReservationItem reservationItem) {
        Bundle extras = new Bundle();
        BundleHelper.putObject(extras, reservationItem, "extra_reservation_item");
        intent.putExtras(extras);
    }

    /**
     * Starts it without the meaningful transition even when one is asked for: no view is shared with the screen, so
     * no shared-element transition would run, and the screen would keep its content hidden waiting for one.
     */
    public void startForResult(Activity activity, boolean meaningfulTransitionEnabled, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
