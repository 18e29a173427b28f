/*
 * Holds one action's data and converts it between a Parcel, a JSON object with short keys and a
 * readable string. writeToParcel flattens the fields into an eleven-slot string array, and the
 * private Parcel constructor reads the same slots back, so both must keep the same order.
 * fromJsonString builds an action from the short JSON keys and returns null unless a name results;
 * toJson writes those keys back. Setters return the instance so calls can be chained.
 */
package com.zenleren.sdk.tracking.d360.action.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class Action implements Parcelable {

    private String backendId;
    /**
     * Stays 0 unless set, and is always written to the parcel as decimal text.
     */
    private long dbId;
    private String name;
    private JSONObject trackingPayload;
    private ActionTrigger actionTrigger;
    private String expiresAt;
    private JSONObject contextualData;
    private String origin;
    private String payload;
    /**
     * Has no accessor here; it travels only through the parcel, in its last slot.
     */
    private boolean executed;
    /**
     * Read from JSON with a default of 0.0 when the key is absent.
     */
    private double delayFor;

    public Action() {}

    public String getName() {
        return name;
    }

    public Action setName(String name) {
        this.name = name;
        return this;
    }

    public String getPayload() {
        return payload;
    }

    public Action setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public JSONObject getTrackingPayload() {
        return this.trackingPayload;
    }

    public Action setTrackingPayload(JSONObject trackingPayload) {
        this.trackingPayload = trackingPayload;
        return this;
    }

    public ActionTrigger getActionTrigger() {
        return actionTrigger;
    }

    public Action setActionTrigger(ActionTrigger actionTrigger) {
        this.actionTrigger = actionTrigger;
        return this;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public Action setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public JSONObject getContextualData() {
        return contextualData;
    }

    public Action setContextualData(JSONObject contextualData) {
        this.contextualData = contextualData;
        return this;
    }

    public String getOrigin() {
        return origin;
    }

    public Action setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public double getDelayFor() {
        return delayFor;
    }

    public Action setDelayFor(double delayFor) {
        this.delayFor = delayFor;
        return this;
    }


    public long getDbId() {
        return dbId;
    }

    public Action setDbId(long dbId) {
        this.dbId = dbId;
        return this;
    }

    public String getBackendId() {
        return backendId;
    }

    public Action setBackendId(String backendId) {
        this.backendId = backendId;
        return this;
    }

    /**
     * Slot order must match writeToParcel: 0 name, 1 payload, 2 tracking payload, 3 trigger, 4
     * expiresAt, 5 contextual data, 6 origin, 7 delayFor, 8 backendId, 9 dbId, 10 executed.
     */
    private Action(Parcel in) {

        // The array must be sized to the eleven strings that writeToParcel writes.
        String[] values = new String[11];

        in.readStringArray(values);

        this.name = values[0];
        this.payload = values[1];
        String trackingPayload = values[2];
        String actionTrigger = values[3];
        this.expiresAt = values[4];
        String contextualData = values[5];
        this.origin = values[6];
        String delayFor = values[7];
        this.backendId = values[8];
        String dbId = values[9];
        String executed = values[10];

        // A tracking payload that fails to parse is logged and left null, so the rest of the
        // action is still read.
        if (trackingPayload != null) {
            try {
                this.trackingPayload = new JSONObject(trackingPayload);
            } catch (JSONException e) {
                Logger.info("[Action#constructor(parcel)] Can't create tracking payload from received value: " + trackingPayload + ".\nMessage: " + e.getMessage());
            }
        }

        // This slot holds the trigger's JSON text from ActionTrigger.toString, which the string
        // constructor parses back.
        if (actionTrigger != null) {
            this.actionTrigger = new ActionTrigger(actionTrigger);
        }

        if (contextualData != null) {
            try {
                this.contextualData = new JSONObject(contextualData);
            } catch (JSONException e) {
                Logger.info("[Action#constructor(parcel)] Can't create contextual data from received value: " + contextualData + ".\nMessage: " + e.getMessage());
            }
        }

        // Numeric slots that fail to parse are logged and keep their default of 0.
        if (delayFor != null) {
            try {
                // written with Double.toString in writeToParcel
                this.delayFor = Double.parseDouble(delayFor);
            } catch (NumberFormatException e) {
                Logger.info("[Action#constructor(parcel)] Can't create Long value for \"delayFor\" from received value: " + delayFor + ".\nMessage: " + e.getMessage());
            }
        }

        if (dbId != null) {
            try {
                this.dbId = Long.parseLong(dbId);
            } catch (NumberFormatException e) {
                Logger.info("[Action#constructor(parcel)] Can't create Long value for \"dbId\" from received value: " + dbId + ".\nMessage: " + e.getMessage());
            }
        }

        // Boolean.parseBoolean yields true only for "true", ignoring case, so any other text reads
        // as false.
        if (executed != null) {
            this.executed = Boolean.parseBoolean(executed);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        String actualTrackingPayload = null;
        if (this.trackingPayload != null) {
            actualTrackingPayload = this.trackingPayload.toString();
        }

        String actualActionTrigger = null;
        if (this.actionTrigger != null) {
            actualActionTrigger = this.actionTrigger.toString();
        }

        String actualContextData = null;
        if (this.contextualData != null) {
            actualContextData = this.contextualData.toString();
        }

        // Primitive fields are always written as text, so their slots are never null; a delay of
        // 1.5 becomes "1.5".
        String actualDelayFor = Double.toString(this.delayFor);

        String actualDbId = Long.toString(this.dbId);

        String actualExecuted = Boolean.toString(this.executed);

        // Null object fields become null slots, which the reading constructor skips.
        parcel.writeStringArray(
                new String[] {
                        this.name,
                        this.payload,
                        actualTrackingPayload,
                        actualActionTrigger,
                        this.expiresAt,
                        actualContextData,
                        this.origin,
                        actualDelayFor,
                        this.backendId,
                        actualDbId,
                        actualExecuted
                });
    }

    /**
     * The raw Creator type makes createFromParcel return Object, and createAction supplies the
     * typed Action behind it.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createAction(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createActionArray(i);
        }

        public Action createAction(Parcel parcel) {
            return new Action(parcel);
        }

        public Action[] createActionArray(int i) {
            return new Action[i];
        }
    };

    @Override
    public String toString() {
        // Leaves out backendId, dbId and executed.
        return "Action[" +
                "name=" + name +
                ", origin=" + origin +
                ", expiresAt=" + expiresAt +
                ", delayFor=" + delayFor +
                ", actionTrigger=" + actionTrigger +
                ", trackingPayload=" + trackingPayload +
                ", contextualData=" + contextualData +
                ", payload=" + payload +
                "]";
    }

    /**
     * Returns null for null text, unparseable JSON, or a result without a name. A trigger is
     * always assigned below, so in practice the name alone decides whether the action is kept.
     */
    public static Action fromJsonString(String json) {

        JSONObject jsonObject = null;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Logger.error("[Action#fromString()] Invalid JSON Payload received. Message: " + e.getMessage());
            }
        }

        Action action = null;
        if (jsonObject != null) {
            action = new Action();

            // optString returns an empty string for a missing key and the text "null" for a JSON
            // null, so both checks are needed to leave the field unset; origin, payload, expiresAt
            // and backend_id follow the same pattern.
            String name = jsonObject.optString("n");
            if (!name.isEmpty() && !name.equalsIgnoreCase("null")) {
                action.setName(name);
            }

            String origin = jsonObject.optString("origin");
            if (!origin.isEmpty() && !origin.equalsIgnoreCase("null")) {
                action.setOrigin(origin);
            }

            String payload = jsonObject.optString("p");
            if (!payload.isEmpty() && !payload.equalsIgnoreCase("null")) {
                action.setPayload(payload);
            }

            // optJSONObject returns null when the value is absent or is not an object, so a tr
            // given as a string is dropped.
            JSONObject trackingPayload = jsonObject.optJSONObject("tr");
            if (trackingPayload != null) {
                action.setTrackingPayload(trackingPayload);
            }

            String expiresAt = jsonObject.optString("expiresAt");
            if (!expiresAt.isEmpty() && !expiresAt.equalsIgnoreCase("null")) {
                action.setExpiresAt(expiresAt);
            }

            String backendId = jsonObject.optString("backend_id");
            if (!backendId.isEmpty() && !backendId.equalsIgnoreCase("null")) {
                action.setBackendId(backendId);
            }

            JSONObject contextJson = jsonObject.optJSONObject("ctx");
            if (contextJson != null) {
                action.setContextualData(contextJson);
            }

            // A missing or unparseable trigger still yields an ActionTrigger, set to the default
            // NOW timing.
            ActionTrigger trigger = new ActionTrigger(jsonObject.optString("trigger"));
            action.setActionTrigger(trigger);

            // A missing or non-numeric delayFor falls back to 0.0.
            double delay = jsonObject.optDouble("delayFor", 0.0);
            action.setDelayFor(delay);
        }

        if (action != null) {
            if (action.getName() != null && action.getActionTrigger() != null) {
                Logger.debug("[Action#fromString()] Action created: " + action);
            } else {
                Logger.error("[Action#fromString()] Can't create a valid action from given payload");
                action = null;
            }
        } else {
            Logger.error("[Action#fromString()] Action is null");
        }

        return action;
    }

    /**
     * Uses the same short keys that fromJsonString reads, so the output parses back, but dbId and
     * executed are not written. The trigger goes in as a nested object, which fromJsonString later
     * takes back as its JSON text through optString.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        if (this.getBackendId() != null) {
            json.put("backend_id", this.getBackendId());
        }

        if (this.name != null) {
            json.put("n", this.name);
        }

        if (this.payload != null) {
            json.put("p", this.payload);
        }

        if (this.trackingPayload != null) {
            json.put("tr", this.trackingPayload);
        }

        if (this.actionTrigger != null) {
            JSONObject triggerJson = this.actionTrigger.toJson();
            json.put("trigger", triggerJson);
        }

        if (this.expiresAt != null) {
            json.put("expiresAt", this.expiresAt);
        }

        if (this.contextualData != null) {
            json.put("ctx", this.contextualData);
        }

        if (this.origin != null) {
            json.put("origin", this.origin);
        }

        // delayFor is always written, even when it is 0.0.
        json.put("delayFor", this.delayFor);

        return json;
    }
}
