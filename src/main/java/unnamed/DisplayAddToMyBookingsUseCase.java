package unnamed;

import android.content.Context;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * Whether a logged-in user is offered to add the reservation with this number to the bookings:
 * only while it is not among them yet.
 */
public class DisplayAddToMyBookingsUseCase implements UseCaseWithoutCoroutines<String, Boolean> {

    private final MyHrsAccountManager accountManager;
    private final ReservationSaver bookings;

    public DisplayAddToMyBookingsUseCase(Context context, MyHrsAccountManager accountManager) {
        this.accountManager = accountManager;
        bookings = new ReservationSaver(context);
    }

    @Override
    public Boolean execute(String processKey) {
        return accountManager.isLoggedIn() && bookings.get(processKey) == null;
    }
}
