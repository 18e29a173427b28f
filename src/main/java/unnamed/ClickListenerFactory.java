package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second tap within 600 ms of the last handled one, anywhere in the
 * app, so a double tap opens a screen once.
 */
public final class ClickListenerFactory {

    private static long lastClick = -600;

    private ClickListenerFactory() {
    }

    public static View.OnClickListener create(View.OnClickListener listener) {
        return view -> {
            long now = SystemClock.elapsedRealtime();
            // a clock behind the last tap (a new run of the app in the same process) counts as no tap
            if (now - lastClick >= 600 || now < lastClick) {
                lastClick = now;
                listener.onClick(view);
            }
        };
    }

    public static View.OnClickListener clickListener(Runnable action) {
        return create(view -> action.run());
    }
}
