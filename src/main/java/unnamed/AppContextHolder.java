package unnamed;

import android.content.Context;

/**
 * The application context, set by the init provider when the app starts.
 */
public final class AppContextHolder {

    public static Context context;

    private AppContextHolder() {
    }
}
