package unnamed;

import android.view.View;

/** The bookings list. */
public final class ReservationsList {

    private ReservationsList() {
    }

    /** The screen of the list: names its sections and shows the shortcut introduction at a row. */
    public interface Callback extends ReservationsTextProvider {
        void showShortcutIntroductionIfNeeded(View view);
    }
}
