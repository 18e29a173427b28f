package unnamed;

/** A running request for the device's position, answered to its listener. */
public interface LocationSession {

    void setListener(MapListener listener);

    void start();

    void refresh();

    void cancel();
}
