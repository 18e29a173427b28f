/*
 * Runs registered callbacks off the main thread. Callers map an intent action string to an
 * ActionHandler in a static table, and each intent this IntentService receives is passed, by its
 * action, to the matching handler on the service's worker thread. Intents without an action or
 * without a registered handler are dropped, and exceptions from a handler are logged, not
 * rethrown.
 */
package com.zenleren.sdk;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;

import unnamed.Logger;

public class D360BackgroundService extends IntentService {

    /**
     * Static, so registrations outlive service instances; registering the same action again
     * replaces the earlier handler.
     */
    private static final HashMap<String, ActionHandler> handlers = new HashMap<>();

    public interface ActionHandler {

        /**
         * Method invoked when this action is called.
         *
         * @param intent
         */
        void handle(Intent intent);

    }

    public static void register(String action, ActionHandler actionHandler) {
        D360BackgroundService.handlers.put(action, actionHandler);
    }

    public static void unregister(String action) {
        D360BackgroundService.handlers.remove(action);
    }

    public D360BackgroundService() {
        super("com.zenleren.sdk.BackgroundActionHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        try {
            Logger.debug("[D360BackgroundService#onHandleIntent] Action to perform in the background: " + action);

            if (handlers.containsKey(action)) {
                Logger.debug("[D360BackgroundService#onHandleIntent] Handler available for action: " + action);
                handlers.get(action).handle(intent);
            }

        } catch (Exception e) {
            Logger.error("[D360BackgroundService#onHandleIntent] Exception caught in the background service. Message: " + e.getMessage());
        }

    }

}
