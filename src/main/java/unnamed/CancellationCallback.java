package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationCancellationResponse;

/**
 * The screen that hosts a reservation: told when its cancellation succeeded, and to clear its
 * loading and error state when it failed.
 */
public interface CancellationCallback {
    void onCancellationSucceeded(HRSHotelReservationCancellationResponse response);

    void resetErrorState();
}
