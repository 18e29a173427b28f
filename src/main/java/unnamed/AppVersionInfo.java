/*
 * Reads the version name and code from the package manager, returning an empty string when the
 * app's own package cannot be found. It also builds the two server URLs from the base URL in the
 * developer options.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

/**
 * The app's version, build and the servers it talks to.
 */
public final class AppVersionInfo {

    private AppVersionInfo() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBuildNumber(Context context) {
        try {
            // versionCode is the integer build number, turned into a string to match
            // getVersionName.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBuildFlavor() {
        return "standard";
    }

    /** The update and the movement server of the chosen environment. */
    public static Pair<String, String> getEnvironmentInfo(Context context) {
        // Suffixes are appended with no separator, so the base must end in a slash: a base of
        // ".../api/" gives ".../api/update" and ".../api/movement".
        String url = DevOptionsPreferences.getInstance().getUpdateAndMovementUrl();
        return new Pair<>(url + "update", url + "movement");
    }
}
