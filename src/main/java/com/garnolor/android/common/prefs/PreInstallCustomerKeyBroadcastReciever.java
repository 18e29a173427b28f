/*
 * On any broadcast, initializes the CustomerKeyManager singleton with the given context; the
 * intent is not read.
 */
package com.garnolor.android.common.prefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CustomerKeyManager;

public class PreInstallCustomerKeyBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomerKeyManager.getInstance(context).initialize(context);
    }
}
