package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.tracking.models.Event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Makes events and tracks them: each goes on the event queue (as the events options say) and, as a rule query broadcast
 * (action com.zenleren.sdk.Rule, "event" extra), to the rule receiver.
 */
public class EventTracker {

    private final Context context;
    private final EventQueue queue;
    private final D360Options.EventsOptions options;

    public EventTracker(Context context, EventQueue queue, D360Options.EventsOptions options) {
        this.context = context;
        this.queue = queue;
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public Event createEvent(String eventId, Map payload) {
        return new Event(eventId, payload);
    }

    public Event createSessionEvent(String eventName, Session session) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionId", session.getId());
        payload.put("start", session.getStart());
        payload.put("end", session.getEnd());
        return new Event(eventName, payload);
    }

    /** Session events are sent while the options track sessions, the others while they track events. */
    public void track(Event event) {
        if (event.getName().startsWith("d360_session_") ? options.isSessionTracking() : options.isEventsTracking()) {
            queue.add(event);
        }
        try {
            Intent query = new Intent("com.zenleren.sdk.Rule").addCategory("com.zenleren.sdk.Rule.Query")
                    .putExtra("event", event.toJson().toString());
            LocalBroadcastManager.getInstance(context).sendBroadcast(query);
        } catch (JSONException e) {
            Logger.e("[EventTracker#track()] " + e.getMessage());
        }
    }
}
