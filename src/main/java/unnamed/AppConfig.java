package unnamed;

/**
 * Switches of the app's build: the user survey can be turned off.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public boolean pollDisabled;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
