package com.zenleren.sdk.tracking.d360.rules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.Rules;
import unnamed.RuleHandler;

/**
 * Receives a Broadcast intent and passes it to the {@link RuleHandler} class to
 * be evaluated using the specified {@link Rules}.
 *
 */
public class RuleBroadcastReceiver extends BroadcastReceiver {

    private RuleHandler ruleHandler;
    private Rules rules;

    /**
     * The same rules instance is handed to the handler for every event received.
     */
    public RuleBroadcastReceiver(RuleHandler ruleHandler, Rules rules) {
        this.ruleHandler = ruleHandler;
        this.rules = rules;
    }

    /**
     * Passes the "event" extra of the broadcasted intent, if present, to the
     * rule handler together with the rules.
     *
     * @param context the application context
     * @param intent  the broadcasted intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a string "event" extra are ignored.
        String event = intent.getStringExtra("event");

        if(event != null) {
            this.ruleHandler.handleEvent(event, this.rules);
        }

    }

    /**
     * Creates a an intent filter for a D360 Rule event.
     *
     * @return the Intent Filter
     */
    public static IntentFilter createIntentFilter() {
        // An intent matches when it has this action and every category it carries is listed here.
        // It may also carry no category at all.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenleren.sdk.Rule");
        intentFilter.addCategory("com.zenleren.sdk.Rule.Query");
        return intentFilter;
    }
}
