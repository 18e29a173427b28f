/*
 * Initializes the OneTrust publishers SDK and registers one broadcast receiver under three action
 * strings, then forwards each received action as a group id to every listener. Consent queries and
 * preference screens each build a fresh OTPublishersSDK on the stored context. Listeners are kept
 * without duplicates. A new listener gets one callback with a null group and true as soon as it is
 * added, while broadcast callbacks pass the action and false.
 */
package com.garnolor.android.common.onetrust;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.onetrust.otpublisherssdk.OTPublishersSDK;

import java.util.Vector;

import unnamed.OneTrustSetup;

public final class OneTrustManager {
    public final Context context;
    /**
     * Insertion-ordered listeners; addListener keeps entries unique and ignores null.
     */
    public final Vector<CookieStatusListener> listeners = new Vector();
    public final BroadcastReceiver consentChangedReceiver;

    public OneTrustManager(Context context) {
        this.context = context;
        this.consentChangedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A null intent is forwarded as a null group id.
                OneTrustManager.this.notifyListeners(intent != null ? intent.getAction() : null);
            }
        };
        OneTrustSetup.apply(this.context);
        new OTPublishersSDK(this.context).initializeOneTrustPublishersSDK("https://cdn.cookielaw.org/scripttemplates/otSDKStub.js", "YOUR_ONETRUST_DOMAIN_ID");
        // The same receiver instance is registered once per action, so each of these three actions
        // reaches notifyListeners.
        this.context.registerReceiver(this.consentChangedReceiver, new IntentFilter("C0002"));
        this.context.registerReceiver(this.consentChangedReceiver, new IntentFilter("C0004"));
        this.context.registerReceiver(this.consentChangedReceiver, new IntentFilter("C0003"));
    }

    public final void addListener(OneTrustManager.CookieStatusListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
            // Mask 1 replaces only groupId with null, so the new listener is called with (null,
            // true).
            CookieStatusListener.CookieStatusListenerDefaults.onCookieStatusReceivedDefault(listener, null, true, 1, null);
        }

    }

    public final void removeListener(OneTrustManager.CookieStatusListener listener) {
        this.listeners.removeElement(listener);
    }

    public final String getGroupConsentStatus(String groupId) {
        OTPublishersSDK sdk = new OTPublishersSDK(this.context);
        int consentStatus = sdk.getConsentStatusForGroupId(groupId);
        // Anything other than 1 (consent given) is reported as 0
        if (consentStatus != 1) {
            consentStatus = 0;
        }

        // For example, a status of 1 yields "C0002:1", while 0 or any other code yields "C0002:0".
        return groupId + ":" + consentStatus;
    }

    public final String getConsentSummary() {
        String performance = this.getGroupConsentStatus("C0001");
        String functional = this.getGroupConsentStatus("C0002");
        String targeting = this.getGroupConsentStatus("C0003");
        String social = this.getGroupConsentStatus("C0004");
        // Produces four comma-joined pairs in a fixed order, e.g.
        // "C0001:1,C0002:0,C0003:0,C0004:1".
        return performance + "," + functional + "," + targeting + "," + social;
    }

    public final boolean isSdkConsented(String sdkId) {
        OTPublishersSDK sdk = new OTPublishersSDK(this.context);
        int consentStatus = sdk.getConsentStatusForSDKId(sdkId);
        // Only status 1 counts as consent; every other code returns false.
        return consentStatus == 1;
    }

    public final void openConsentPreferences(Activity activity) {
        if (activity != null) {
            // Request code 235 here and 236 below let onActivityResult tell the two screens apart;
            // a null activity opens nothing.
            activity.startActivityForResult(new OTPublishersSDK(this.context).loadPreferenceCenter(false), 235);
        }

    }

    public final void openPreferenceCenter(Activity activity) {
        if (activity != null) {
            activity.startActivityForResult(new OTPublishersSDK(this.context).loadPreferenceCenter(true), 236);
        }

    }

    public final void notifyListeners(String groupId) {
        for (CookieStatusListener listener : this.listeners) {
            // Mask 2 forces allConsented to false while keeping the action as groupId.
            CookieStatusListener.CookieStatusListenerDefaults.onCookieStatusReceivedDefault(listener, groupId, false, 2, null);
        }

    }

    public interface CookieStatusListener {
        void onCookieStatusReceived(String groupId, boolean allConsented);

        /**
         * Calls {@link #onCookieStatusReceived} with default values for the arguments whose bit is set in the mask.
         */
        public static final class CookieStatusListenerDefaults {
            /**
             * Bit 1 of the mask resets groupId to null and bit 2 resets allConsented to false
             * before the listener is called; any non-null superCall throws instead.
             */
            public static void onCookieStatusReceivedDefault(OneTrustManager.CookieStatusListener listener, String groupId, boolean allConsented, int mask, Object superCall) {
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCookieStatusReceived");
                } else {
                    if ((mask & 1) != 0) {
                        groupId = null;
                    }

                    if ((mask & 2) != 0) {
                        allConsented = false;
                    }

                    listener.onCookieStatusReceived(groupId, allConsented);
                }
            }
        }
    }
}
