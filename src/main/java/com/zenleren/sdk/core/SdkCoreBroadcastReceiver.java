/*
 * Listens for broadcasts and, only for the SdkCore shutdown action string, shuts down the SdkCore
 * singleton; it ignores every other action.
 */
package com.zenleren.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SdkCoreBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.zenleren.sdk.core.SdkCore:shutdown")) {
            SdkCore.getInstance().shutdown();
        }
    }

}
