package com.onetrust.otpublisherssdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the OneTrust consent SDK, which is not served: it loads no banner or preference
 * centre from the network; the consent given per group or SDK (1 given, 0 refused, -1 not asked)
 * is kept in a preferences file.
 */
public class OTPublishersSDK {

    private final Context context;

    public OTPublishersSDK(Context context) {
        this.context = context;
    }

    static SharedPreferences consents(Context context) {
        return context.getSharedPreferences("onetrust_consents", Context.MODE_PRIVATE);
    }

    public void initializeOneTrustPublishersSDK(String scriptUrl, String domainId) {
    }

    public int getConsentStatusForGroupId(String groupId) {
        return consents(context).getInt(groupId, -1);
    }

    public int getConsentStatusForSDKId(String sdkId) {
        return consents(context).getInt(sdkId, -1);
    }

    /** The preference centre screen (PreferenceCenterActivity). */
    public Intent loadPreferenceCenter(boolean showBanner) {
        return new Intent("com.onetrust.otpublisherssdk.PREFERENCE_CENTER").setPackage(context.getPackageName());
    }
}
