package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Knows the screen that has the window focus, for what must be shown on the screen in front.
 */
public final class WindowFocusHandler {

    private static final WindowFocusHandler INSTANCE = new WindowFocusHandler();

    private WeakReference<Activity> focused = new WeakReference<>(null);

    public static WindowFocusHandler getInstance(Context context) {
        return INSTANCE;
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            focused = new WeakReference<>(activity);
        } else if (focused.get() == activity) {
            focused.clear();
        }
    }

    /** The screen in front; null while none has the focus. */
    public Activity getFocusedActivity() {
        return focused.get();
    }
}
