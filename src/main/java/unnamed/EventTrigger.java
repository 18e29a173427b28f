/*
 * Holds the event name an action waits for and its optional conditions, and writes them back to
 * the same JSON form.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The event an action waits for: {"event": name} with optional "conditions". */
public class EventTrigger {

    private final String eventName;
    private final JSONObject conditions;

    public EventTrigger(String eventName, JSONObject conditions) {
        this.eventName = eventName;
        this.conditions = conditions;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getConditions() {
        return conditions;
    }

    public JSONObject toJson() throws JSONException {
        // putOpt leaves out the "conditions" key when conditions is null, so a trigger without
        // conditions gives {"event": name} only.
        return new JSONObject().put("event", eventName).putOpt("conditions", conditions);
    }
}
