package unnamed;

import com.zenleren.sdk.tracking.d360.action.models.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates an event ({"name", "payload"}) against the rules: each rule of the event's name whose
 * predicate passes on the payload hands its action to the listener.
 */
public class RuleHandler {

    public interface Listener {
        void onRuleMatched(Action action, JSONObject event);
    }

    private final Listener listener;

    public RuleHandler(Listener listener) {
        this.listener = listener;
    }

    public void handleEvent(String eventJson, Rules rules) {
        JSONObject event;
        try {
            event = new JSONObject(eventJson);
        } catch (JSONException e) {
            Logger.w("[RuleHandler#handleEvent()] Invalid event: " + e.getMessage());
            return;
        }
        JSONObject payload = event.optJSONObject("payload");
        for (Rules.Rule rule : rules.getRules()) {
            if (rule.getEventName().equals(event.optString("name"))
                    && rule.getPredicate().evaluate((payload != null) ? payload : new JSONObject())) {
                listener.onRuleMatched(rule.getAction(), event);
            }
        }
    }
}
