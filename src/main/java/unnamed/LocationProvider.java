package unnamed;

/**
 * The component that starts with the app: the device's location service.
 */
public class LocationProvider {

    private boolean started;

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
