package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of one action. The constructor extracts the callbacks, and callers then run parse, validate
 * and execute in that order. Each step returns false on error.
 */
public abstract class AbstractAction {
    protected JSONObject payload;
    protected JSONObject context;
    protected String source = null;
    protected String senderId = null;
    protected String notificationId = null;
    protected String announcerNotificationId = null;
    protected HashMap<String, JSONObject> remoteCallbacks = new HashMap<String, JSONObject>();
    protected HashMap<String, JSONObject> localCallbacks = new HashMap<String, JSONObject>();
    /**
     * Subclasses set these names in their constructor. During parse, remote callbacks with these
     * names move into localCallbacks and are not sent remotely.
     */
    protected String[] localCallbacksNames = {};
    protected boolean keepActivity = false;

    public AbstractAction(JSONObject payload, JSONObject context) {
        this.payload = payload;
        this.context = context;
        // This runs before the subclass constructor body, so localCallbacksNames is still empty
        // here. The split into local callbacks therefore waits for parse().
        resolveCallbacks();
    }


    /**
     * To place parse payload logic in derivates
     * @return True - ok, false - error
     */
    public boolean parse() {
        if (context != null) {
            // Each field stays null when the context lacks its key.
            source = context.optString("source", null);
            senderId = context.optString("senderId", null);
            notificationId = context.optString("notificationId", null);
            announcerNotificationId = context.optString("announcerNotificationId", null);
        }
        // This must run after the subclass has set localCallbacksNames, which is why it happens
        // here and not in the constructor.
        resolveActionLocalCallbacks();
        return true;
    }


    /**
     * To place checksum and other payload validation
     * @return True - ok, false - error
     */
    public abstract boolean validate();

    /**
     * To place logic which will handle resolved payload
     * @return True - ok, false - error
     */
    public abstract boolean execute();

    /**
     * Adds new local callback.
     * @param callbackName Name of callback
     * @param data JSONObject with callback data
     */
    public void addLocalCallback(String callbackName, JSONObject data) {
        localCallbacks.put(callbackName, data);
    }

    /**
     * Provides parsed local callback from original payload.
     * @return HashMap with local callbacks
     */
    public HashMap<String,JSONObject> getLocalCallbacks() {
        return localCallbacks;
    }

    /**
     * Provides parsed callbacks from original payload.
     * @return HashMap with callbacks
     */
    public HashMap<String,JSONObject> getActionCallbacks() {
        return remoteCallbacks;
    }

    /**
     * Extract callback information from action payload.
     */
    private void resolveCallbacks() {
        JSONObject callbacks = null;
        if (payload != null) {
            if (payload.has("callbacks")) {
                try {
                    callbacks = payload.getJSONObject("callbacks");
                } catch (JSONException e) {
                    D360Log.e("(AbstractAction#resolveCallbacks()) Can't obtain callbacks correctly. Message: " + e.getMessage());
                }
            }
        }
        // Only callbacks whose "action" is "nextCampaignStep" become remote callbacks. All others
        // are dropped.
        if (callbacks != null) {
            Iterator<String> callbackIterator = callbacks.keys();
            while (callbackIterator.hasNext()) {
                String callbackName = callbackIterator.next();
                try {
                    JSONObject nextCallback = (JSONObject) callbacks.get(callbackName);
                    if (callbacks.has(callbackName) && nextCallback != null) {
                        if (isNextCampaignStep(nextCallback)) {
                            remoteCallbacks.put(callbackName, (JSONObject) callbacks.get(callbackName));
                        }
                    }
                } catch (JSONException e) {
                    D360Log.e("(AbstractAction#resolveCallbacks()) Can't obtain callback correctly. Message: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Checks whether the callback requests the next campaign step
     * @param nextCallback callback data
     * @return boolean
     */
    private boolean isNextCampaignStep(JSONObject nextCallback) {
        // A missing or empty "action" gives false.
        boolean result = false;
        if (nextCallback != null) {
            String action = nextCallback.optString("action", null);
            if (D360String.isNotNullOrEmpty(action)) {
                result = action.equals("nextCampaignStep");
            }
        }
        return result;
    }

    /**
     * Checks if message affects current activity
     * @return boolean
     */
    public boolean isKeepActivity() {
        return keepActivity;
    }

    /**
     * Moves every remote callback whose name is in localCallbacksNames into localCallbacks.
     * Removal goes through the iterator so the map can change while it is walked.
     */
    protected void resolveActionLocalCallbacks() {
        if (!remoteCallbacks.isEmpty() && localCallbacksNames.length > 0) {
            Iterator it = remoteCallbacks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String,JSONObject> pair = (Map.Entry)it.next();
                String callbackName = pair.getKey();
                JSONObject callbackData = pair.getValue();
                boolean isLocalCallback = false;
                for (String localCallbackName: localCallbacksNames) {
                    if (localCallbackName.equals(callbackName)) {
                        isLocalCallback = true;
                    }
                }
                if (isLocalCallback) {
                    addLocalCallback(callbackName, callbackData);
                    it.remove();
                }
            }
        }
    }

    /**
     * Sends one next-step request for each remaining remote callback, together with this action's
     * context. Nothing is sent while the events service is absent.
     */
    public void sendRemoteCallbacks() {
        if (!remoteCallbacks.isEmpty()) {
            for (Map.Entry<String, JSONObject> pair: remoteCallbacks.entrySet()) {
                String callbackName = pair.getKey();
                JSONObject callbackData = pair.getValue();
                if(D360SdkCore.getEventsService() != null) {
                    D360SdkCore.getEventsService().cmpCampaignNextStepRequest(callbackName, callbackData, context, null, null);
                }
            }
        }
    }

    /**
     * Getter function to provide local access to payload
     * @return JSONObject
     */
    public JSONObject getPayload() {
        return payload;
    }

    /**
     * Constants for displaying overlay.
     *
     */
    public interface StepInfo {
        /**
         * Step value
         */
        String FIELD_STEP_ACTION = "step.action";
        /**
         * Overlay ID key (value from payload)
         */
        String FIELD_OVERLAY_ID = "overlayId";
        /**
         * Campaign step ID key (value from payload)
         */
        String FIELD_CAMPAIGN_STEP_ID = "campaignStepId";
    }
}
