/*
 * Small string helpers: empty checks, reading optional JSON strings, Base64 encoding, an MD5 hex
 * digest and the encoded device description with the stored app instance id.
 */
package de.d360.android.sdk.v2.utils;

import android.util.Base64;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class D360String {

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /** The value of key, or null when it is missing, JSON null or empty. */
    public static String optString(JSONObject json, String key) {
        // Example: {"a":""} gives null for a, {"a":"x"} gives x, and a missing a or a null json
        // gives null.
        String value = (json == null || json.isNull(key)) ? null : json.optString(key, null);
        return isNotNullOrEmpty(value) ? value : null;
    }

    public static String convertToBase64(String value) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String md5(String value) {
        try {
            // Each byte becomes two lowercase hex digits, so the digest is 32 characters; without
            // MD5 the hex hash code is returned instead, which is shorter and not a digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(value.hashCode());
        }
    }

    /** The device description the overlay server reads from the request path, URL-safe Base64. */
    public static String getBase64DeviceInfo() {
        JSONObject info = new DeviceInfo().toJson();
        if (D360SdkCore.getD360SharedPreferences() != null) {
            try {
                // org.json removes the key when the value is null, so a missing app instance id
                // leaves the field out instead of storing null.
                info.put("appInstanceId", D360SdkCore.getD360SharedPreferences().getAppInstanceId());
            } catch (org.json.JSONException e) {
                D360Log.e("(D360String#getBase64DeviceInfo()) " + e.getMessage());
            }
        }
        // URL_SAFE swaps the two path-breaking characters for - and _, and with no padding or line
        // breaks the result fits a single path segment.
        return Base64.encodeToString(info.toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
