package unnamed;

import android.app.Application;

/**
 * Hands the app's push handler the application when the app starts.
 */
public class PushHandlerInitializer {

    private static PushHandler handler;
    private static Application application;

    public static void init(PushHandler pushHandler, Application app) {
        handler = pushHandler;
        application = app;
    }
}
