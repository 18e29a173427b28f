package unnamed;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Sets up the app wide services the modules use: the work scheduler (background jobs such as the
 * push token registration), once per process.
 */
public final class ModuleInitializer {

    private static boolean initialized;

    private ModuleInitializer() {
    }

    public static synchronized void init(Application application) {
        if (!initialized) {
            WorkManager.initialize(application, new Configuration.Builder().build());
            initialized = true;
        }
    }
}
