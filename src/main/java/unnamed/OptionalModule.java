package unnamed;

/**
 * The module registered with TrackingManager in test builds only.
 */
public class OptionalModule {
}
