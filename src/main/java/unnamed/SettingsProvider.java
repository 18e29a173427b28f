package unnamed;

/**
 * The user's settings, read by the analytics.
 */
public class SettingsProvider {
}
