/*
 * Static read-outs of SDK state taken from D360SdkCore: overlay visibility, the plugin API level,
 * and ids from shared preferences or external storage, each id returning null while its store is
 * absent. The nested Ads class keeps banner targeting values in one map shared by all callers, and
 * both of its access methods are synchronized on that class.
 */
package de.d360.android.sdk.v2;

import de.d360.android.sdk.v2.core.D360SdkCore;

import java.util.EnumMap;

/** Public read-outs of the SDK state. */
public class D360Sdk {

    /** Plugin API level this SDK offers to plugins. */
    private static final int PLUGIN_API_LEVEL = 1;

    /**
     * True while an overlay activity has stored itself in D360SdkCore.ovlInstance and has not yet
     * cleared it.
     */
    public static boolean isOverlayVisible() {
        return D360SdkCore.ovlInstance != null;
    }

    public static int getPluginApiLevel() {
        return PLUGIN_API_LEVEL;
    }

    public static String getAppInstanceId() {
        return (D360SdkCore.getD360SharedPreferences() != null) ? D360SdkCore.getD360SharedPreferences().getAppInstanceId() : null;
    }

    public static String getDeviceId() {
        return (D360SdkCore.getExternalStorage() != null) ? D360SdkCore.getExternalStorage().getDeviceId() : null;
    }

    public static String getPersonId() {
        return (D360SdkCore.getExternalStorage() != null) ? D360SdkCore.getExternalStorage().getPersonId() : null;
    }

    /** Targeting values the banner requests put into their URL placeholders. */
    public static class Ads {

        public enum Placeholder {
            USER_SEX, USER_ROLE, USER_ID, USER_AGE, USERNAME, REGISTRATION_DATE, PUBLISHER_NAME, GEO_LONGITUDE,
            GEO_LATITUDE, BANNER_TAGS_WHITELIST, BANNER_TAGS_BLACKLIST, BANNER_PLACEHOLDER_WIDTH_PX,
            BANNER_PLACEHOLDER_HEIGHT_PX
        }

        /**
         * Holds at most one value per placeholder. Setting one again replaces the old value, and
         * an unset one reads as null.
         */
        private static final EnumMap<Placeholder, String> options = new EnumMap<>(Placeholder.class);

        public static synchronized void setOption(Placeholder option, String value) {
            options.put(option, value);
        }

        public static synchronized String getOption(Placeholder option) {
            return options.get(option);
        }
    }
}
