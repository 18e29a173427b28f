package de.d360.android.sdk.v2.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class allows to group actions and maintain in group point of view.
 */
public class ActionsGroup {
    private ArrayList<AbstractAction> actions = new ArrayList<AbstractAction>();


    /**
     * Adds new action to group
     * @param action new action for execute
     */
    public void add(AbstractAction action) {
        actions.add(action);
    }

    /**
     * Parses actions in action group. Action triggers parse logic per action
     * @return parsing status result
     */
    public boolean parse() {
        // Callbacks are bound across the whole group before any action parses. A callback that
        // targets another action of the group is then already local, not remote.
        bindLocalCallbackToAction();
        for (AbstractAction action: actions) {

            if (! action.parse()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates actions in action group. Action triggers validation logic per action
     * @return validation status result
     */
    public boolean validate() {
        for (AbstractAction action: actions) {
            if (! action.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Executes actions in action group. Action triggers execution logic per action
     * @return execution status result
     */
    public boolean execute() {
        // Stops at the first action that fails. Later actions are neither executed nor send their
        // callbacks. Each action sends its remote callbacks only after its own execute succeeds.
        for (AbstractAction action: actions) {
            if (! action.execute()) {
                return false;
            }
            action.sendRemoteCallbacks();
        }
        return true;
    }

    /**
     * Checks if any at action affects current activity
     * @return boolean
     */
    public boolean isKeepActivity() {
        // True as soon as any action in the group keeps the activity.
        for (AbstractAction action: actions) {
            if (action.isKeepActivity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any callback affect current action
     */
    private void bindLocalCallbackToAction() {
        for (AbstractAction actionMapped: actions) {
            attributeCallbackToAction(actionMapped);
        }
    }

    /**
     * Checks if callbacks affect specific current action
     * @param actionMapped - one action from ActionsGroup
     */
    private void attributeCallbackToAction(AbstractAction actionMapped) {
        // Moves every callback of actionMapped whose next step is an action in this group into
        // actionMapped's local callbacks.
        Iterator it = actionMapped.getActionCallbacks().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,JSONObject> pair = (Map.Entry)it.next();
            String callbackName = pair.getKey();
            JSONObject callbackData = pair.getValue();
            for (AbstractAction action: actions) {
                if (isCallbackCallsAction(callbackData, action)) {
                    actionMapped.addLocalCallback(callbackName, callbackData);
                    it.remove();
                }
            }
        }
    }

    /**
     * Binds callback to specific action if callback is local for this action
     * @param callbackData - callback from remote callbacks if action
     * @param actionMapped - one specific action from array
     * @return boolean - true if the callback calls the action
     */
    private boolean isCallbackCallsAction(JSONObject callbackData, AbstractAction actionMapped) {
        // The step ID comes from "campaignStepId". Otherwise it comes from "id" when "src" is
        // "campaignStep". An empty "id" counts as no ID.
        JSONObject actionPayload = actionMapped.getPayload();
        String campaignStepId = null;

        if (actionPayload.has(AbstractAction.StepInfo.FIELD_CAMPAIGN_STEP_ID)) {
            campaignStepId = actionPayload.optString(AbstractAction.StepInfo.FIELD_CAMPAIGN_STEP_ID, null);
        }
        if (campaignStepId == null) {
            String stepSource = actionPayload.optString("src");
            String stepId = actionPayload.optString("id");
            if (stepSource != null && stepId != null && stepSource.equals("campaignStep")) {
                if (! stepId.isEmpty()) {
                    campaignStepId = stepId;
                }
            }
        }
        // Matches only a "nextCampaignStep" callback whose "value" equals that step ID. Without a
        // step ID it never matches.
        if (callbackData.has("action") && callbackData.has("value")) {
            String nextStepAction = callbackData.optString("action", null);
            String name = callbackData.optString("value", null);
            if (nextStepAction != null && nextStepAction.equals("nextCampaignStep") && name != null) {
                if (name.equals(campaignStepId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
