package unnamed;

/**
 * The feature switches (see FeatureFlags), read by the analytics.
 */
public class FeatureFlagsHolder {
}
