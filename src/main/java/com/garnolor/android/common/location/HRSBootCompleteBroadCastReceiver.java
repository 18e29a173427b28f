/*
 * Passes a received broadcast on to the location library's StartupBroadcastReceiver, but only when
 * LocationUtils reports that startup is not yet handled and that the location service should
 * start; a null context stops at once.
 */
package com.garnolor.android.common.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.littlefluffytoys.littlefluffylocationlibrary.StartupBroadcastReceiver;

import unnamed.LocationUtils;

public class HRSBootCompleteBroadCastReceiver extends BroadcastReceiver {
    public static final String TAG = HRSBootCompleteBroadCastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!LocationUtils.isStartupHandled(context) && (LocationUtils.shouldStartLocationService(context))) {
            StartupBroadcastReceiver receiver = new StartupBroadcastReceiver();
            receiver.onReceive(context, intent);
        }
    }
}
