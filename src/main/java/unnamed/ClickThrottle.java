package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/** Lets a click through at most once in 600 ms, so a double tap starts one action. */
public final class ClickThrottle {

    private static final long INTERVAL = 600;

    private ClickThrottle() {
    }

    public static View.OnClickListener wrap(View.OnClickListener listener) {
        long[] last = {-INTERVAL - 1};
        return v -> {
            long now = SystemClock.uptimeMillis();
            if (now - last[0] > INTERVAL) {
                last[0] = now;
                listener.onClick(v);
            }
        };
    }

    public static AdapterView.OnItemClickListener wrap(AdapterView.OnItemClickListener listener) {
        long[] last = {-INTERVAL - 1};
        return (parent, view, position, id) -> {
            long now = SystemClock.uptimeMillis();
            if (now - last[0] > INTERVAL) {
                last[0] = now;
                listener.onItemClick(parent, view, position, id);
            }
        };
    }
}
