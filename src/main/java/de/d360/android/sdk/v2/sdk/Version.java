package de.d360.android.sdk.v2.sdk;

/**
 * Class holding current version of the SDK.
 * It is used when connecting to CRM to make sure that SDK data is valid.
 */
public class Version {

    /**
     * Version name ex: 2.0.1
     */
    public static final String VERSION_NAME = "2.1.10";

    /**
     * Build number
     */
    public static final String VERSION_BUILD = "2";

    /**
     * Static helper method to get version from the SDK
     * @return String Current SDK + build number
     */
    public static String getSdkVersion() {
        // For example, "2.1.10" and "2" give "2.1.10build2", with no separator before the build
        // number.
        return VERSION_NAME + "build" + VERSION_BUILD;
    }

}
