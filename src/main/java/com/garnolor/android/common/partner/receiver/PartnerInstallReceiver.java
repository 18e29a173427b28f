/*
 * Broadcast receiver that stores a partner key taken from the incoming intent's "partnerKey"
 * extra. When the device is detected as rooted, it skips the whole broadcast and writes a log line
 * instead.
 */
package com.garnolor.android.common.partner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppComponentProvider;
import unnamed.CustomerKeyPreferences;
import unnamed.CustomerKeyProvider;
import unnamed.Log2;
import unnamed.PushRegistrar;
import unnamed.RootChecker;

public final class PartnerInstallReceiver extends BroadcastReceiver {

    public CustomerKeyPreferences customerKeyPreferences;

    public CustomerKeyProvider customerKeyProvider;

    public final void storePartnerKey(final Intent intent) {
        if (intent != null) {
            final String partnerKey = intent.getStringExtra("partnerKey");
            if (partnerKey != null) {
                // A null intent or a missing extra changes nothing; otherwise the key is set, then
                // saved, then the provider is updated.
                customerKeyPreferences.setKey(partnerKey);
                customerKeyPreferences.save();
                customerKeyProvider.update();
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (RootChecker.Companion.get(context).isRooted()) {
            Log2.log("CustomerKeyPreferences", "Broadcast is skipped on start because device rooting detected");
        } else {
            // The two fields are only read in storePartnerKey, which runs after
            // PushRegistrar.inject has received this receiver and the app component.
            PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
            storePartnerKey(intent);
        }
    }
}
