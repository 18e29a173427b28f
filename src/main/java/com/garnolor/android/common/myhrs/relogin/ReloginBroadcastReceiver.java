/*
 * Listens on the app-local broadcast bus for the "reloginIntentFilter" action that the relogin
 * dialog sends. It then forwards each broadcast to one listener as either a logout or a relogin,
 * together with the list of pending action strings. register must be called with a non-null
 * listener before anything is delivered. unregister clears the listener and detaches the receiver.
 */
package com.garnolor.android.common.myhrs.relogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ReloginListener;

public class ReloginBroadcastReceiver extends BroadcastReceiver {
    public ReloginListener listener;
    public Context ctx;

    public ReloginBroadcastReceiver(Context ctx) {
        this.ctx = ctx;
    }

    public void register(ReloginListener listener) {
        // A null listener leaves the receiver unregistered and any earlier listener in place.
        if (listener != null) {
            this.listener = listener;
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
            localBroadcastManager.registerReceiver(this, new IntentFilter("reloginIntentFilter"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.listener != null && intent != null) {
            // A missing flag counts as logout, and missing actions become an empty list, so
            // listeners never receive null.
            boolean isLogout = intent.getBooleanExtra("isLogout", true);
            ArrayList<String> actions = intent.getStringArrayListExtra("arg_actions");

            if (actions == null) {
                actions = new ArrayList<>();
            }

            if (isLogout) {
                this.listener.onLogout(actions);
            } else {
                this.listener.onRelogin(actions);
            }
        }
    }

    public void unregister() {
        // The listener is cleared first, so a broadcast that is still being delivered is ignored.
        this.listener = null;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
        localBroadcastManager.unregisterReceiver(this);
    }
}
