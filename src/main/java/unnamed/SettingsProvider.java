package unnamed;

/**
 * The user's settings, read by the analytics.
 */
public class SettingsProvider {

    public AppSettings getAppSettings(boolean reload) {
        return new AppSettings(true);
    }
}
