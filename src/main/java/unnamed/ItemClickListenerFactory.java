package unnamed;

import android.os.SystemClock;
import android.widget.AdapterView;

/** Lets a list item click through at most once in 600 ms, so a double tap picks once. */
public final class ItemClickListenerFactory {

    private static final long INTERVAL = 600;

    private ItemClickListenerFactory() {
    }

    public static AdapterView.OnItemClickListener create(AdapterView.OnItemClickListener listener) {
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
