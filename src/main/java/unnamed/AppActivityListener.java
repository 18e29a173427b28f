package unnamed;

/** Told by AppActivityWatcher when the app opens or closes and which activity opened. */
public interface AppActivityListener {
    void onAppOpened(boolean firstOpen);

    void onAppClosed();

    void onActivityOpened(String activityName);
}
