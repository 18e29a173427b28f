package unnamed;

import android.os.Build;

/** Whether the app runs under a test (Robolectric). */
public final class TestUtils {

    private TestUtils() {
    }

    public static boolean isTestRun() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
