package unnamed;

/**
 * Settings of the hotel search: large result pages (40 hotels, with the corporate price limit
 * fetched along).
 */
public class AppSettings {

    private final boolean largePageEnabled;

    public AppSettings(boolean largePageEnabled) {
        this.largePageEnabled = largePageEnabled;
    }

    public boolean isLargePageEnabled() {
        return largePageEnabled;
    }
}
