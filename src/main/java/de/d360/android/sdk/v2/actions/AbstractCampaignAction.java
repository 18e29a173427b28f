/*
 * Parses the asset ids, campaign ids and timing that campaign actions share from the action
 * payload. The campaign and step ids fall back to the context object.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONObject;

/** An action of a campaign step: reads the asset and campaign ids and when it is to be shown. */
public abstract class AbstractCampaignAction extends AbstractAction {

    protected String assetId = null;
    protected String assetType = null;
    protected String campaignId = null;
    protected String campaignStepId = null;
    protected String fullCampaignStepId = null;
    /** now, nextStart or triggerFromNotification */
    protected String when = "now";

    public AbstractCampaignAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        // The base parse result is returned unchanged. A null payload leaves every field at its
        // default, so when stays "now".
        boolean result = super.parse();
        if (payload != null) {
            assetId = D360String.optString(payload, "assetId");
            assetType = D360String.optString(payload, "assetType");
            // The payload value wins, and the context value is used only when the payload value is
            // null.
            campaignId = firstOf(D360String.optString(payload, "campaignId"), D360String.optString(context, "campaignId"));
            campaignStepId = firstOf(D360String.optString(payload, "campaignStepId"), D360String.optString(context, "campaignStepId"));
            fullCampaignStepId = D360String.optString(payload, "fullCampaignStepId");
            // Unlike the ids, an absent when falls back to "now" rather than to null.
            when = payload.optString("when", "now");
        }
        return result;
    }

    private static String firstOf(String value, String fallback) {
        return (value != null) ? value : fallback;
    }
}
