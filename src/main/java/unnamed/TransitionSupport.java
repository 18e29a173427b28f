package unnamed;

import android.os.Build;

/** Whether screens move into each other with shared element transitions (Android 5 and later). */
public class TransitionSupport {

    public boolean isTransitionEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
