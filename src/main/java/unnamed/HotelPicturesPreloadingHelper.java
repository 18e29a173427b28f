package unnamed;

/**
 * Watches the user's session while hotel details load: the details loader starts watching when
 * it starts and stops when it is reset.
 */
public class HotelPicturesPreloadingHelper {

    public boolean watching;

    public void startWatching() {
        watching = true;
    }

    public void stopWatching() {
        watching = false;
    }
}
