/*
 * Turns connectivity broadcasts into control of event sending. Each broadcast makes it check the
 * current connection through NetworkUtils, then either start or stop sending on the EventQueue it
 * was given in its constructor.
 */
package com.zenleren.sdk.tracking.d360.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.EventQueue;
import unnamed.Logger;
import unnamed.NetworkUtils;

/**
 * Network state receiver receives information about the available network connection changes
 * and accordingly start or stop sending events.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private EventQueue eventQueue;

    public NetworkStateReceiver(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The check reads the connection state at the time of the call, not the intent's contents,
        // so any broadcast this receiver is registered for re-evaluates the connection.
        if (NetworkUtils.isConnected(context)) {
            Logger.d("[NetworkStateReceiver#onReceive()] Network connection available. Running event sending queue");
            eventQueue.startSending();
        } else {
            Logger.d("[NetworkStateReceiver#onReceive()] No network connection. Event sending queue stopped");
            eventQueue.stopSending();
        }
    }
}
