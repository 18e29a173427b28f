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
        // a graph made while the app starts (context not yet set) is the started app's
        if (component == null || application != null && application != AppContextHolder.context) {
            component = new Injectable();
        }
        application = AppContextHolder.context;
        return component;
    }
}
