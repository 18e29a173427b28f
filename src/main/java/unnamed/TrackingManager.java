package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tracking: the tracking modules registered at start, and the check that tracking runs in
 * the app's main process.
 */
public class TrackingManager {

    private static final TrackingManager INSTANCE = new TrackingManager();

    private final List<Object> modules = new ArrayList<>();

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return {@code true} when the code does not run in the app's main process
     */
    public boolean isProcessCheckFailed(Context context) {
        String process = Application.getProcessName();
        return process != null && !process.equals(context.getPackageName());
    }

    public void register(Object module) {
        modules.add(module);
    }

    /** Reports an event of the app (a tracking event or a page view) with its data. */
    public void trackEvent(Enum<?> event, android.os.Bundle data) {
        AppLogger.log("[TrackingManager] " + event.name() + " " + data);
    }
}
