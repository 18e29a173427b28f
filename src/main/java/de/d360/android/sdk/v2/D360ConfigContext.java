package de.d360.android.sdk.v2;

import de.d360.android.sdk.v2.interfaces.D360DeeplinkCallbackInterface;
import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class enables you to control appearance or behaviour of the SDK. The default values should work in most cases, but if you need, you can change settings and pass optional parameters. (The value can be null.)
 */
public class D360ConfigContext {
    /**
     * This is the settings constants holder class.
     */
    public interface RawValueKey {
        /**
         * The config context contains raw values for the external identity and permissions.
         */
        public String EXTERNAL_IDENTITY = "externalIdentity";
        
        public String EXTERNAL_PERMISSIONS = "externalPermissions";
    }

    private boolean debugMode = false;
    private boolean requestForTestId = false;
    private D360DeeplinkCallbackInterface deeplinkCallback = null;
    private D360OverlayCallbackInterface overlayCallback = null;
    private String advertisementId;
    private boolean customerAppUpdated = false;
    /**
     * Indirect open events stay on unless they are turned off here.
     */
    private boolean indirectOpenEnabled = true;
    /**
     * Holds only non-null values, because setRawValue removes the key instead of storing null.
     */
    private Map<String, String> rawValues = new HashMap<String, String>();


    /**
     * Check whether the debug mode is enabled
     *
     * @return set debugMode status
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Sets debug mode
     *
     * @param debugMode string to set debugMode status
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        // This also sets the static D360Log.DEBUG flag, so the logging switch applies to the whole
        // process and the last config that sets it wins.
        D360Log.DEBUG = debugMode;
    }

    /**
     * Check if requestForTestId is set
     *
     * @return set requestForTestId status
     */
    public boolean isRequestForTestId() {
        return requestForTestId;
    }

    /**
     * Sets testId preference
     *
     * @param requestForTestId to set testId preference requestForTestId
     */
    public void setRequestForTestId(boolean requestForTestId) {
        this.requestForTestId = requestForTestId;
    }

    /**
     * Get DeeplinkCallbackInterface
     *
     * @return set deeplink callback interface
     */
    public D360DeeplinkCallbackInterface getDeeplinkCallback() {
        return deeplinkCallback;
    }

    /**
     * Sets DeepLink callback which is being used to manage the received deep link
     *
     * @param deeplinkCallback to set deeplinkCallback
     */
    public void setDeeplinkCallback(D360DeeplinkCallbackInterface deeplinkCallback) {
        this.deeplinkCallback = deeplinkCallback;
    }

    /**
     * Get OverlayCallbackInterface
     *
     * @return set overlay callback interface
     */
    public D360OverlayCallbackInterface getOverlayCallback() {
        return overlayCallback;
    }

    /**
     * Sets Overlay callback which is being used to manage the received overlay
     *
     * @param overlayCallback to set overlayCallback
     */
    public void setOverlayCallback(D360OverlayCallbackInterface overlayCallback) {
        this.overlayCallback = overlayCallback;
    }

    /**
     * Get advertisement Id set
     *
     * @return ads id
     */
    public String getAdvertisementId() {
        return advertisementId;
    }

    /**
     * Sets Advertisement Id
     *
     * @param advertisementId set advertisementId
     */
    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }


    /**
     * Get customerAppUpdated value
     *
     * @return customer app updated value
     */
    public boolean isCustomerAppUpdated() {
        return customerAppUpdated;
    }

    /**
     * Sets customerAppUpdated value
     * @param customerAppUpdated new customerAppUpdated value
     */
    public void setCustomerAppUpdated(boolean customerAppUpdated) {
        this.customerAppUpdated = customerAppUpdated;
    }

    /**
     * Enables or disables indirect open events. The default value is true.
     *
     * @param indirectOpenEnabled to set indirectOpenEnabled preference value
     */
    public void setIndirectOpenEnabled(boolean indirectOpenEnabled) {
        this.indirectOpenEnabled = indirectOpenEnabled;
    }

    /**
     * Get indirectOpenEnabled setting
     * @return indirectOpenEnabled preference value
     */
    public boolean isIndirectOpenEnabled() {
        return indirectOpenEnabled;
    }

    /**
     * Lets you set the raw value for the config parameter that you want to set.
     *
     * @param key   Parameter that you want to set
     * @param value New value of the parameter
     */
    public void setRawValue(String key, String value) {
        // A null key is ignored. A null value removes the key, so getRawValue then returns null.
        if (key != null) {
            if (value != null) {
                rawValues.put(key, value);
            } else {
                rawValues.remove(key);
            }
        }
    }

    /**
     * Returns the current raw value for the config parameter
     *
     * @param key Parameter that you want to retrieve
     * @return Current value of the parameter (can be null)
     */
    public String getRawValue(String key) {
        return rawValues.get(key);
    }

    /**
     * Builds {"raw": {...}} from the external identity and external permissions raw values only.
     * Each one becomes {"encoding": "base64", "value": <base64 of the stored string>}. Other raw
     * values are never included. Returns null when neither key is set or when building the JSON
     * fails, so callers must handle null.
     */
    public JSONObject decorateWithJson() {
        JSONObject result = null;
        try {
            JSONObject raw = new JSONObject();

            if (getRawValue(RawValueKey.EXTERNAL_IDENTITY) != null) {
                JSONObject externalIdentity = new JSONObject();
                externalIdentity.put("encoding", "base64");
                externalIdentity.put("value", D360String.convertToBase64(getRawValue(RawValueKey.EXTERNAL_IDENTITY)));
                raw.put(RawValueKey.EXTERNAL_IDENTITY, externalIdentity);
            }

            if (getRawValue(RawValueKey.EXTERNAL_PERMISSIONS) != null) {
                JSONObject externalPermissions = new JSONObject();
                externalPermissions.put("encoding", "base64");
                externalPermissions.put("value", D360String.convertToBase64(getRawValue(RawValueKey.EXTERNAL_PERMISSIONS)));
                raw.put(RawValueKey.EXTERNAL_PERMISSIONS, externalPermissions);
            }

            // An empty raw object gives null rather than {"raw": {}}.
            if (raw.length() != 0) {
                result = new JSONObject();
                result.put("raw", raw);
            }
        } catch (JSONException e) {
            D360Log.e("Can't decorate configContext with it's values");
        }
        return result;
    }

}
