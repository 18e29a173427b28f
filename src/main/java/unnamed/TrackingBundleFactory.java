package unnamed;

/**
 * Makes the parameter bundles of tracked events.
 */
public class TrackingBundleFactory {
}
