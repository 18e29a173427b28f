package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads an EventTrigger; null for empty or invalid JSON or one without an event name. */
public final class EventTriggerParser {

    private EventTriggerParser() {
    }

    public static EventTrigger fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String eventName = object.optString("event", null);
            return (eventName == null) ? null : new EventTrigger(eventName, object.optJSONObject("conditions"));
        } catch (JSONException | NullPointerException e) {
            Logger.w("[EventTriggerParser#fromJson()] Invalid event trigger: " + json);
            return null;
        }
    }
}
