/*
 * Collects the device facts the SDK sends as one JSON object. toJson reads the OS, build, locale,
 * telephony and connection values at call time. The window size comes from two static fields that
 * updateWindowDimension overwrites. Because the fields are static, every DeviceInfo instance
 * reports the size from the most recent call, and both read 0 until the first call with a non-null
 * activity.
 */
package de.d360.android.sdk.v2.infoUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** What the SDK tells the servers about the device. */
public class DeviceInfo {

    /** Size of the app's window, taken at each activity resume. */
    private static int displayWidth = 0;
    private static int displayHeight = 0;

    /**
     * A null activity leaves the previous size in place.
     */
    public void updateWindowDimension(Activity activity) {
        if (activity != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            displayWidth = metrics.widthPixels;
            displayHeight = metrics.heightPixels;
        }
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public boolean hasPhone() {
        Context context = D360SdkCore.getApplicationContext();
        // Without an application context this is false, so toJson reports "tablet".
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject drops a key when put is given null, so with no connection the
            // object has no connectionInfo at all.
            json.put("os", "android").put("osVersion", Build.VERSION.RELEASE).put("apiLevel", Build.VERSION.SDK_INT)
                    .put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL)
                    .put("language", getLanguage()).put("country", Locale.getDefault().getCountry())
                    .put("type", hasPhone() ? "phone" : "tablet")
                    .put("displayWidth", displayWidth).put("displayHeight", displayHeight)
                    .put("connectionInfo", NetworkInfo.getNetworkType());
        } catch (JSONException e) {
            // Keys put before the failing one stay in the returned object.
            D360Log.e("(DeviceInfo#toJson()) " + e.getMessage());
        }
        return json;
    }
}
