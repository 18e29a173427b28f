/*
 * Holds the build information and feature switches in static fields, so any code can read them
 * without an instance. Their values are whatever the startup code assigns.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The build's information and switches, set when the app starts (HRSAppInitContentProvider).
 */
public final class FeatureFlags {

    public static String BUILD_ID;
    public static boolean DEBUGGABLE;
    public static boolean DEBUG;
    public static String PACKAGE_NAME;
    public static String BUILD_DATE;
    public static boolean BETA;
    public static String BUILD_NUMBER;
    public static String COMMIT_HASH;
    public static String FLAVOR_SUFFIX;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static boolean TEST_BUILD;
    public static boolean STAGING;

    public static boolean devOptionsEnabled;
    public static boolean clientSideFiltering;
    public static boolean hotelChainFilterEnabled;

    /** Names of the features switched on, e.g. seasonal themes. */
    public static final Set<String> enabledFeatures = new HashSet<>();

    private FeatureFlags() {
    }

    /**
     * Looks the exact, case-sensitive name up in enabledFeatures; for example, "stageTeaser"
     * counts as on only if that name was added to the set.
     */
    public static boolean isEnabled(String feature) {
        return enabledFeatures.contains(feature);
    }
}
