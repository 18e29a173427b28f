package unnamed;

import android.content.Context;

/**
 * Holds the app's dependency graph: one graph per application (a new one when the app context is new).
 */
public final class AppComponentProvider {

    public static final AppComponentProvider instance = new AppComponentProvider();

    private Injectable component;
    private Context application;

    public synchronized Injectable getComponent() {
        if (component == null || application != AppContextHolder.context) {
            component = new Injectable();
            application = AppContextHolder.context;
        }
        return component;
    }
}
