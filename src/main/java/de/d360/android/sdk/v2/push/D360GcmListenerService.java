package de.d360.android.sdk.v2.push;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.parsers.PushActionsNormalizer;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming GCM messages and passes the actions of D360 pushes to D360RequestService. Any
 * other message is ignored.
 */
public class D360GcmListenerService extends GcmListenerService {

    /**
     * This set includes senderIds of processed messages.
     * It is used to prevent multiple processing of duplicated messages after register same device twice with GCM.
     */
    private static Set<String> processed = new TreeSet<String>();

    /**
     * Synchronized so the contains/add pair on the processed set cannot interleave for calls on
     * this service instance.
     */
    @Override
    public synchronized void onMessageReceived(String from, Bundle data) {
        if (data != null && !data.isEmpty()) {

            // Log incoming push request
            D360Log.i("(D360GcmListenerService#onMessageReceived()) Received push from: " + from + " with bundle: " + data.toString());

            // Check if this is D360 push
            boolean isD360Push = "true".equalsIgnoreCase(data.getString("d360"));

            // Process the push if:
            // - is d360
            // - have determined senderID
            String senderId = data.getString("senderId");
            // equalsIgnoreCase returns false when the d360 key is missing, and a message without a
            // senderId is skipped, so the TreeSet never receives null, which it would reject.
            if (isD360Push && senderId != null) {
                // Duplicates are detected by senderId alone. The set is static, so an id is
                // remembered only for as long as the process lives.
                if (!processed.contains(senderId)) {
                    processed.add(senderId);
                    parseActions(data);
                } else {
                    // Log to CRM that the package is duplicated
                    D360Events.getInstance().dbgDuplicatedPushReceived(senderId);
                    D360Log.i("(D360GcmListenerService#onMessageReceived()) " +
                            "Duplicated message detected. Not processing. " +
                            "Reporting duplication to CRM");
                }
            }
        }
    }

    /**
     * Parse push data and extract CRM actions in a format normalized for RequestService
     *
     * @param bundle Push Bundle containing data of the push
     */
    private void parseActions(Bundle bundle) {

        // Parse actions, campaignId and campaignStepId from incoming push
        String senderId = null;
        String campaignId = null;
        String campaignStepId = null;
        JSONArray actions = null;
        JSONObject context = new JSONObject();
        if (bundle != null) {

            String strActions = bundle.getString("actions");
            if (strActions != null) {
                try {
                    // An empty string and unparseable JSON both leave actions null, so no request
                    // is started for them.
                    actions = !strActions.isEmpty() ? new JSONArray(strActions) : null;
                } catch (JSONException e) {
                    D360Log.e("(D360GcmIntentService#parseActions()) " +
                            "Invalid actions payload!");
                }
            }

            senderId = bundle.containsKey("senderId") ? bundle.getString("senderId") : null;
            campaignId = bundle.containsKey("campaignId") ? bundle.getString("campaignId") : null;
            campaignStepId = bundle.containsKey("campaignStepId") ? bundle.getString("campaignStepId") : null;
        }

        // Parse actions if existing
        if (actions != null) {

            // Put information into D360 internal context object
            try {
                context.put("source", "push");
                // JSONObject.put with a null value removes the key, so a missing senderId or
                // campaign id is left out of the context rather than stored as null.
                context.put("senderId", senderId);
                context.put("campaignId", campaignId);
                context.put("campaignStepId", campaignStepId);
                D360Log.e("-------------------------> Version: " + bundle.get("version"));
                // Payloads without a version are treated as version 1.
                if (bundle.containsKey("version")) {
                    context.put("version", bundle.get("version"));
                } else {
                    context.put("version", 1);
                }
            } catch (JSONException e) {
                D360Log.e("(D360GcmIntentService#parseActions()) Error creating context object. Message: " + e.getMessage());
            }

            actions = PushActionsNormalizer.normalize(actions, context);

            // Actions and context are handed to the request service as JSON strings.
            Intent serviceIntent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
            serviceIntent.setAction("de.d360.android.sdk.v2.parse.actions");
            serviceIntent.putExtra("actions", actions.toString());
            serviceIntent.putExtra("context", context.toString());
            D360SdkCore.getApplicationContext().startService(serviceIntent);
        }
    }
}
