package unnamed;

/**
 * Follows whether the app is in the foreground; the init provider subscribes it to the process
 * lifecycle.
 */
public class AppForegroundCallback implements AppVisibilityCallback {

    private volatile boolean inForeground;

    @Override
    public void onStateChanged(AppVisibilityState state) {
        inForeground = state == AppVisibilityState.Foreground.INSTANCE;
    }

    public boolean isInForeground() {
        return inForeground;
    }
}
