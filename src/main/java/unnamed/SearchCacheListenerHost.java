package unnamed;

/**
 * The app's configuration of its search caches.
 */
public class SearchCacheListenerHost {

    /** Told when the user logs in or out. */
    public final java.util.List<LoginLogoutListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(LoginLogoutListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LoginLogoutListener listener) {
        listeners.remove(listener);
    }

    public void notifyLoginLogoutChanged(boolean isLoggedIn) {
        for (LoginLogoutListener listener : listeners) {
            listener.onLoginLogoutChanged(isLoggedIn);
        }
    }
}
