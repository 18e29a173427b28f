package de.d360.android.sdk.v2.sdk.requestModel;

import org.json.JSONObject;

/** One event as it goes into an events pack. */
public class EventModel {

    private final JSONObject payload;

    public EventModel(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
