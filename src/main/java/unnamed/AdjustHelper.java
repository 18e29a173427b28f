package unnamed;

import android.content.Context;

/**
 * Sets up the install-attribution tracking. Its SDK is a stand-in here (stubs/com/adjust): there
 * is nothing to connect to.
 */
public final class AdjustHelper {

    private AdjustHelper() {
    }

    public static void initialize(Context context) {
    }
}
