/*
 * Copies the acc_tracking extra of each received broadcast into preferences under the same key.
 * DeepLinkActivity.parseDeepLink later reads that value, appends it to the next deep-link URI and
 * removes it. Dependencies are injected on the first onReceive of each receiver instance.
 */
package com.garnolor.android.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.PreferenceReader;
import unnamed.PushRegistrar;

public final class PushDeeplinkReceiver extends BroadcastReceiver {

    @Inject public PreferenceReader preferencesHelper;

    /**
     * Set after the first injection; preferencesHelper can only be used once this is true.
     */
    public boolean initialized = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!initialized) {
            // inject dependencies once per receiver instance
            PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
            initialized = true;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String extra = extras.getString("acc_tracking");
            // Stores whatever getString returns, which is null when the extra is absent.
            preferencesHelper.putString("acc_tracking", extra);
        }
    }
}
