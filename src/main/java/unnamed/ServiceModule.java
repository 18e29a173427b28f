package unnamed;

/**
 * The service module of the app's tracking (registered with TrackingManager at start).
 */
public class ServiceModule {
}
