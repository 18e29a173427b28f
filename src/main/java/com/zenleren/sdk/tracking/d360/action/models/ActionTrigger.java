/*
 * Describes when an action should run: NOW by default, or EVENT together with a parsed event
 * trigger. The string constructor reads the when and p keys of a JSON object, and toJson and
 * toString write the same keys back. A trigger's string form can therefore be passed to the
 * constructor again.
 */
package com.zenleren.sdk.tracking.d360.action.models;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTriggerParser;
import unnamed.EventTrigger;
import unnamed.Logger;

public class ActionTrigger {

    private When when = When.NOW;
    private EventTrigger eventTrigger = null;

    public ActionTrigger() {}

    public ActionTrigger(String json) {

        this();

        // json must be non-null; empty text, the text null, or invalid JSON leave the NOW default
        // in place.
        if (!json.isEmpty() && !json.equalsIgnoreCase("null")) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Logger.error("[ActionTrigger#fromJsonString()] Invalid JSON Payload received. Message: " + e.getMessage());
            }

            if (jsonObject != null) {
                this.when = parseWhen(jsonObject.optString("when"));

                if (this.when == When.EVENT) {
                    // p is read only for EVENT timing, so a p on a NOW trigger is ignored.
                    this.eventTrigger = EventTriggerParser.fromJson(jsonObject.optString("p"));
                }
            }
        }
    }

    // region Getters

    public EventTrigger getEventTrigger() {
        return this.eventTrigger;
    }

    public When getWhen() {
        return this.when;
    }

    // endregion

    // region Public/Protected methods

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        if (this.when != null) {
            json.put("when", this.when.toString());
        }

        if (this.eventTrigger != null) {
            JSONObject triggerJson = this.eventTrigger.toJson();
            json.put("p", triggerJson);
        }

        return json;
    }

    @Override
    public String toString() {

        // Falls back to Object's default string if building the JSON fails.
        String json = super.toString();

        try {
            json = this.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    // endregion

    // region Private methods

    private static When parseWhen(String when) {
        // Any value other than event (matched ignoring case), including an empty string, maps to
        // NOW.
        When value = When.NOW;
        if ("event".equalsIgnoreCase(when)) {
            value = When.EVENT;
        }

        return value;
    }

    // endregion

    // region Types

    public enum When {
        NOW,
        EVENT
    }

    // endregion
}
