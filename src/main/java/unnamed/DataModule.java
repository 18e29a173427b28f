package unnamed;

/**
 * The data module of the app's tracking (registered with TrackingManager at start).
 */
public class DataModule {
}
