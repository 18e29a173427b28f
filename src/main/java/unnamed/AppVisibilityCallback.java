package unnamed;

/** Told when the app moves to the foreground or the background. */
public interface AppVisibilityCallback {

    void onStateChanged(AppVisibilityState state);
}
