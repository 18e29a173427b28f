/*
 * Listens for SDK broadcasts and, while the plugin settings are enabled and the manager holds an
 * advertising ID, sends that ID to the backend on every broadcast it receives; an app-opened
 * broadcast also calls onAppOpened before the send.
 */
package de.d360.android.sdk.plugin.adid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.utils.D360Log;

import unnamed.AdidManager;
import unnamed.AdidPluginSettings;

public class AdidPluginBroadcastReceiver extends BroadcastReceiver {

    private AdidPluginSettings settings;

    private AdidManager adidManager;

    public AdidPluginBroadcastReceiver(AdidPluginSettings settings, AdidManager adidManager) {

        this.settings = settings;
        this.adidManager = adidManager;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Both checks must pass, or the broadcast is ignored entirely, including the app-opened
        // hook.
        if (settings.isEnabled() && adidManager.getAdvertisingId() != null) {
            // Only the app-opened action triggers onAppOpened; any other action that reaches here
            // still falls through to the send below.
            if (intent.getAction().equals(
                    "de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster.APP_OPENED")) {
                adidManager.onAppOpened(context);
            }

            D360Log.i("(AdidPluginBroadcastReceiver#onReceive()) Advertising ID retrieved: "
                    + adidManager.getAdvertisingId() + ". Sending to backend");

            adidManager.sendAdvertisingId();

        }
    }

}
