/*
 * Collects six true-or-false flags about a notification's vibration, big icon and big picture, and
 * writes them as one JSON string under a fixed preferences key; removeFromSharedPref deletes that
 * key.
 */
package de.d360.android.sdk.v2.utils;

import de.d360.android.sdk.v2.core.D360SdkCore;

import org.json.JSONException;
import org.json.JSONObject;

/** What a shown notification asked for and could use; kept until the indirect open is reported. */
public class NotificationExtrasStatus {

    private static final String KEY = "notificationExtrasStatus";

    /**
     * All flags are public and start false, so callers set them directly before saving.
     */
    public boolean vibrateRequested = false;
    public boolean vibratePossible = false;
    public boolean bigIconRequested = false;
    public boolean bigIconUsed = false;
    public boolean bigPictureRequested = false;
    public boolean bigPictureUsed = false;

    public void saveToSharedPref() {
        JSONObject json = new JSONObject();
        try {
            // A JSON error is only logged and whatever was built is still saved.
            json.put("vibrateRequested", vibrateRequested).put("vibratePossible", vibratePossible)
                    .put("bigIconRequested", bigIconRequested).put("bigIconUsed", bigIconUsed)
                    .put("bigPictureRequested", bigPictureRequested).put("bigPictureUsed", bigPictureUsed);
        } catch (JSONException e) {
            D360Log.e("(NotificationExtrasStatus#saveToSharedPref()) " + e.getMessage());
        }
        // When preferences are not available yet nothing is saved and the call returns silently.
        if (D360SdkCore.getD360SharedPreferences() != null) {
            D360SdkCore.getD360SharedPreferences().putString(KEY, json.toString());
        }
    }

    /**
     * Static, so it can be called with no instance at hand; it does nothing without preferences.
     */
    public static void removeFromSharedPref() {
        if (D360SdkCore.getD360SharedPreferences() != null) {
            D360SdkCore.getD360SharedPreferences().remove(KEY);
        }
    }
}
