package de.d360.android.sdk.v2.actions;

import org.json.JSONObject;

/** An action that changes the SDK's own settings, given under "params". */
public abstract class AbstractUpdateClientConfigAction extends AbstractAction {

    public AbstractUpdateClientConfigAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        return super.parse() && parseParamsPayload((payload != null) ? payload.optJSONObject("params") : null);
    }

    protected abstract boolean parseParamsPayload(JSONObject params);
}
