/*
 * Holds one tracked event. Its time is taken when the object is built, a null payload becomes an
 * empty map, and toJson combines name, time and payload into one JSON object.
 */
package com.zenleren.sdk.tracking.models;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A tracked event: its name, values and time (milliseconds). */
public class Event {

    private final String name;
    private final Map<String, Object> payload;
    /**
     * Set at construction, not at send time, so toJson reports when the event was created.
     */
    private final long timestamp = System.currentTimeMillis();

    public Event(String name, Map<String, Object> payload) {
        this.name = name;
        // The caller's map is kept, not copied, so later changes to it show up in getPayload and
        // toJson.
        this.payload = (payload != null) ? payload : new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** {"name": ..., "ts": ..., "payload": {...}} */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("ts", timestamp).put("payload", new JSONObject(payload));
    }
}
