/*
 * Runs on the IntentService worker thread, one intent at a time. onHandleIntent picks the job by
 * action name and runs either a built-in branch or a handler the app put in the static map.
 * Sending the queue loops over packs from QueueMessageDataSource and flags the REQUEST service as
 * running in Manager for as long as it takes. Nothing runs until D360SdkCore has an application
 * context.
 */
package de.d360.android.sdk.v2.net;

import android.app.IntentService;
import android.content.Intent;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.parsers.ActionsParser;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's background work, chosen by the intent's action or its "action" extra: sending the
 * event queue, the push token registration, running server actions, the file storage cleanup
 * and the actions registered by the app.
 */
public class D360RequestService extends IntentService {

    public interface ActionHandler {
        void handle(Intent intent);
    }

    /**
     * Shared by all service instances, with one handler per action name.
     */
    private static final HashMap<String, ActionHandler> handlers = new HashMap<>();

    /**
     * A second registration under the same name replaces the first. A name equal to one of the
     * built-in cases is never reached, because the switch takes it first.
     */
    public static void registerActionHandler(String actionName, ActionHandler handler) {
        handlers.put(actionName, handler);
    }

    public D360RequestService() {
        super("D360RequestService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || D360SdkCore.getApplicationContext() == null) {
            return;
        }
        // The intent action wins over the "action" extra when both are set.
        String action = (intent.getAction() != null) ? intent.getAction() : intent.getStringExtra("action");
        if (action == null) {
            return;
        }
        D360Log.i("(D360RequestService#onHandleIntent()) action: " + action);
        switch (action) {
            case "events:send":
                sendQueue();
                break;
            case "de.d360.android.sdk.v2.gcm:register":
                GcmService.registerDeviceInService();
                break;
            case "de.d360.android.sdk.v2.parse.actions":
                parseActions(intent.getStringExtra("actions"), intent.getStringExtra("context"));
                break;
            case "de.d360.android.sdk.v2.run.files.storage.gc":
                FileDataSource.getInstance().removeUnused();
                break;
            case "notification:cancel":
                D360SdkCore.getEventsService().ntfNotificationCancelled(intent.getStringExtra("notificationId"),
                        intent.getStringExtra("campaignId"), intent.getStringExtra("campaignStepId"),
                        intent.getStringExtra("campaignFullStepId"), intent.getStringExtra("senderId"));
                break;
            // Names with no registered handler are ignored.
            default:
                if (handlers.containsKey(action)) {
                    handlers.get(action).handle(intent);
                }
        }
    }

    /** Sends the waiting messages pack by pack until none is ready or a pack fails. */
    private void sendQueue() {
        // Cleared in the finally block, so an exception from the request or the data source does
        // not leave the flag set.
        Manager.getInstance().setRunning(Manager.Service.REQUEST);
        try {
            boolean sent = true;
            while (sent) {
                List<QueueMessageModel> pack = QueueMessageDataSource.getInstance()
                        .findReadyToSend(D360SdkCore.getEventsService().getPackSizeLimit());
                if (pack.isEmpty()) {
                    break;
                }
                // After the request, each message's status tells how it went, and only when all
                // reach status 3 does the loop fetch another pack. Any other outcome ends the
                // loop, so the same messages, if still waiting and due, are not fetched again in
                // this run.
                new EventsPackGateway(pack).makeRequest();
                for (QueueMessageModel message : pack) {
                    sent &= (message.getStatus() == 3);
                }
            }
        } finally {
            Manager.getInstance().setNotRunning(Manager.Service.REQUEST);
        }
    }

    /**
     * A missing context extra becomes an empty object. Malformed JSON in either extra is logged
     * and no action runs.
     */
    private void parseActions(String actions, String context) {
        if (actions == null) {
            return;
        }
        try {
            ActionsParser.execute(new JSONArray(actions), (context != null) ? new JSONObject(context) : new JSONObject());
        } catch (JSONException e) {
            D360Log.e("(D360RequestService#parseActions()) Invalid actions: " + e.getMessage());
        }
    }
}
