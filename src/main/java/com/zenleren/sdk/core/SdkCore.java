package com.zenleren.sdk.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.tracking.d360.action.ActionReporter;
import com.zenleren.sdk.tracking.d360.http.NetworkStateReceiver;
import com.zenleren.sdk.tracking.d360.rules.RuleBroadcastReceiver;

import unnamed.EventQueue;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.NetworkController;
import unnamed.RuleHandler;
import unnamed.Rules;
import unnamed.SdkContainer;
import unnamed.TrackingNetwork;

/**
 * Starts and shuts down the SDK: its services go into the SdkContainer (the tracking network,
 * event queue and tracker, action reporter), the network state starts and stops sending, rule
 * queries are evaluated and the shutdown broadcast ends it all.
 */
public class SdkCore {

    public static final String SHUTDOWN_ACTION = "com.zenleren.sdk.core.SdkCore:shutdown";

    private static final SdkCore instance = new SdkCore();

    private Context context;
    private EventQueue eventQueue;
    private NetworkStateReceiver networkStateReceiver;
    private RuleBroadcastReceiver ruleReceiver;
    private SdkCoreBroadcastReceiver shutdownReceiver;

    public static SdkCore getInstance() {
        return instance;
    }

    /** Does nothing for disabled options or while the SDK runs. Events go to eventsUrl. */
    public synchronized void init(Context appContext, D360Options options, String eventsUrl, Rules rules) {
        SdkContainer container = SdkContainer.getInstance();
        if (!options.isEnabled() || container.isInitialized()) {
            return;
        }
        context = appContext.getApplicationContext();
        eventQueue = new EventQueue(eventsUrl);
        EventTracker tracker = new EventTracker(context, eventQueue);
        final ActionReporter reporter = new ActionReporter(tracker);
        NetworkController networkController = new NetworkController();
        networkController.addNetwork("360 Tracking", new TrackingNetwork());
        container.registerService("TrackingNetworkController", networkController);
        container.registerService("EventQueue", eventQueue);
        container.registerService("EventTracker", tracker);
        container.registerService("ActionReporter", reporter);

        networkStateReceiver = new NetworkStateReceiver(eventQueue);
        context.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ruleReceiver = new RuleBroadcastReceiver(new RuleHandler((action, event) -> reporter.reportReceived(action)), rules);
        shutdownReceiver = new SdkCoreBroadcastReceiver();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.registerReceiver(ruleReceiver, RuleBroadcastReceiver.createIntentFilter());
        broadcasts.registerReceiver(shutdownReceiver, new IntentFilter(SHUTDOWN_ACTION));
        container.setInitialized(true);
        Logger.i("[SdkCore#init()] SDK started for app " + options.getAppId());
    }

    public synchronized void shutdown() {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(networkStateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(ruleReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shutdownReceiver);
        eventQueue.stopSending();
        SdkContainer.getInstance().clear();
        context = null;
        Logger.i("[SdkCore#shutdown()] SDK shut down");
    }
}
