/*
 * Builds the app version string from the package manager and keeps it in the SDK's shared
 * preferences. It flags the config context when the version changes from a stored value, and
 * toJson bundles the version with the package name and SDK version.
 */
package de.d360.android.sdk.v2.infoUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's version as the SDK reports it. */
public class AppInstanceInfo {

    public static String getAppVersion() {
        Context context = D360SdkCore.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, versionName 2.1 and versionCode 15 give "2.1 (15)".
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    /** Marks the config when the app version differs from the one stored, and stores the new one. */
    public static void checkIfAppInstanceWasUpdated(D360ConfigContext configContext) {
        if (D360SdkCore.getD360SharedPreferences() == null) {
            return;
        }
        String current = getAppVersion();
        String stored = D360SdkCore.getD360SharedPreferences().getAppVersion();
        // A null current version changes nothing. A first run with nothing stored saves the
        // version without marking an update.
        if (current != null && !current.equals(stored)) {
            if (stored != null && configContext != null) {
                configContext.setCustomerAppUpdated(true);
            }
            D360SdkCore.getD360SharedPreferences().setAppVersion(current);
        }
    }

    public static JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", D360SdkCore.getApplicationContext().getPackageName())
                    .put("appVersion", getAppVersion()).put("sdkVersion", Version.getSdkVersion());
        } catch (JSONException e) {
            // On a JSON error the object keeps whatever was put before the failure.
            D360Log.e("(AppInstanceInfo#toJson()) " + e.getMessage());
        }
        return json;
    }
}
