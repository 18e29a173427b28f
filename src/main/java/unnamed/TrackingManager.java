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
        Log2.log("[TrackingManager] " + event.name() + " " + data);
    }

    public boolean isEnabled() {
        return true;
    }

    public void track(Enum<?> event, android.os.Bundle data) {
        trackEvent(event, data);
    }

    public void trackPageView(Enum<?> event) {
        trackPageView(event, null);
    }

    public void trackPageView(Enum<?> event, android.os.Bundle data) {
        trackEvent(event, data);
    }

    public void trackPageViewEvent(Enum<?> event, android.os.Bundle data) {
        trackEvent(event, data);
    }

    /** Reports a user action on a page of a flow. */
    public void trackEvent(String flow, String page, String action) {
        Log2.log("[TrackingManager] " + flow + " " + page + " " + action);
    }

    public void trackPage(String flow, String page) {
        Log2.log("[TrackingManager] page " + flow + " " + page);
    }

    public void trackState(String flow, String page) {
        trackPage(flow, page);
    }

    /** Reports that a screen (the given activity or fragment) is shown. */
    public void trackScreen(String screen, Object owner) {
        Log2.log("[TrackingManager] screen " + screen + " " + owner.getClass().getSimpleName());
    }

    public void trackPageView(String screen, Object owner) {
        trackScreen(screen, owner);
    }

    /** The flow a page belongs to: the first registration (flow state 1) or the settings. */
    public String getFlowTag(int flowState) {
        return flowState == 1 ? "Registration" : "Settings";
    }

    /** Reports that the page is shown in the activity. */
    public void trackPage(String page, android.app.Activity activity) {
        trackScreen(page, activity);
    }

    public void track(Enum<?> event) {
        trackEvent(event, null);
    }

    /** Reports that a warning (a banner or dialog) was shown on the screen. */
    public void trackWarning(String warning, android.app.Activity activity) {
        trackScreen("warning " + warning, activity);
    }
}
