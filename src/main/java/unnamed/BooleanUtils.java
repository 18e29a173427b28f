package unnamed;

import android.content.Context;

/** Small checks on the app's context. */
public final class BooleanUtils {

    private BooleanUtils() {
    }

    /** The app's package name; null without a context. */
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
