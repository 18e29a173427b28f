package unnamed;

/**
 * The storage module of the app's tracking (registered with TrackingManager at start).
 */
public class StorageModule {
}
