/*
 * Holds one overlay's metadata and converts it between three forms: a JSON string parsed by
 * fromJsonString, a JSONObject built by toJsonObject (which toString also uses), and an Android
 * Parcel written by writeToParcel and read back by the Parcel constructor through CREATOR.
 * fromJsonString checks the input and fills a fresh instance through the chained setters,
 * returning null instead of an overlay when the input is empty or the type is not HTML. The parcel
 * path writes and reads a fixed eight-slot string array, so both sides must keep the same slot
 * order. The suppressed flag travels only through the parcel, not through either JSON form.
 */
package com.zenleren.sdk.tracking.d360.overlay.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IdGenerator;
import unnamed.Logger;
import unnamed.OverlayDefinition;
import unnamed.OverlayDefinitionParser;

/**
 * The Overlay model, that contains all it's metadata.
 *
 */
public class Overlay implements Parcelable {

    private String overlayId;
    private String overlayOrigin;
    private JSONObject trackingPayload;
    private Type type;
    private OverlayDefinition definition;
    private boolean fullscreen;
    private JSONObject contextData;
    /**
     * Starts false; only setSuppressed or a parcel slot 7 holding "true" changes it.
     */
    private boolean suppressed = false;

    public Overlay() {
    }

    public Overlay(Parcel parcel) {
        // Eight slots, matching the array writeToParcel writes: id, origin, context data, tracking
        // payload, type name, definition JSON, fullscreen, suppressed.
        String[] data = new String[8];

        parcel.readStringArray(data);

        this.overlayId = data[0];
        this.overlayOrigin = data[1];

        // Each slot is decoded on its own: a null slot or one that fails to parse is logged and
        // leaves that field null, so a partly broken parcel still yields an overlay.
        if (data[2] != null) {
            try {
                this.contextData = new JSONObject(data[2]);
            } catch (JSONException e) {
                Logger.error("[Overlay()] Unable to get the contextual data values for the overlay. Message: " + e.getMessage());
            }
        }

        if (data[3] != null) {
            try {
                this.trackingPayload = new JSONObject(data[3]);
            } catch (JSONException e) {
                Logger.error("[Overlay()] Unable to get the tracking payload values for the overlay. Message: " + e.getMessage());
            }
        }

        if (data[4] != null) {
            try {
                // valueOf needs the exact constant name, as written by writeToParcel through
                // type.toString(), e.g. "HTML"; anything else is logged and leaves type null.
                this.type = Type.valueOf(data[4]);
            } catch (IllegalArgumentException e) {
                Logger.error("[Overlay()] Unable to get the overlay's type. Message: " + e.getMessage());
            }
        }

        if (data[5] != null) {
            try {
                this.definition = OverlayDefinitionParser.parse(data[5]);
            } catch (JSONException e) {
                Logger.error("[Overlay()] Invalid overlay definition given. Message: " + e.getMessage());
            }
        }

        // A missing slot leaves fullscreen false here, unlike fromJsonString, which defaults it to
        // true; parseBoolean gives true only for "true" in any letter case.
        if (data[6] != null) {
            this.fullscreen = Boolean.parseBoolean(data[6]);
        }

        if (data[7] != null) {
            this.suppressed = Boolean.parseBoolean(data[7]);
        }
    }

    public String getOverlayId() {
        return overlayId;
    }

    public Overlay setOverlayId(String overlayId) {
        this.overlayId = overlayId;
        return this;
    }

    public JSONObject getTrackingPayload() {
        return trackingPayload;
    }

    public Overlay setTrackingPayload(JSONObject trackingPayload) {
        this.trackingPayload = trackingPayload;
        return this;
    }

    public Type getType() {
        return type;
    }

    public Overlay setType(Type type) {
        this.type = type;
        return this;
    }

    public OverlayDefinition getDefinition() {
        return definition;
    }

    public Overlay setDefinition(OverlayDefinition definition) {
        this.definition = definition;
        return this;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public Overlay setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public Overlay setOverlayOrigin(String overlayOrigin) {
        this.overlayOrigin = overlayOrigin;
        return this;
    }

    public JSONObject getContextData() {
        return contextData;
    }

    public Overlay setContextData(JSONObject contextData) {
        this.contextData = contextData;
        return this;
    }

    /**
     * Converts the current state of this model to Json.
     *
     * @return a {@link JSONObject} which represents the overlay.
     * @throws JSONException if the overlay model cant be parsed.
     */
    public JSONObject toJsonObject() throws JSONException {
        // Keys match the ones fromJsonString reads, so a converted overlay can be parsed back;
        // suppressed is not included.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("overlayId", this.overlayId);
        jsonObject.put("overlayOrigin", this.overlayOrigin);
        jsonObject.put("tr", this.trackingPayload);
        // Stored as the enum itself; its name HTML is one of the two spellings parseType accepts
        // when reading back.
        jsonObject.put("t", this.type);
        // The definition must be non-null here, since its toJsonObject is called directly.
        jsonObject.put("d", this.definition.toJsonObject());
        jsonObject.put("isOverlayFullscreen", this.fullscreen);

        // ctx is left out entirely rather than written as null when there is no context data.
        if (this.contextData != null) {
            jsonObject.put("ctx", this.contextData);
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Falls back to the default Object text (class name and hash) if JSON conversion throws.
        String overlay = super.toString();
        try {
            overlay = this.toJsonObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return overlay;
    }

    public static Overlay fromJsonString(String eventPayloadInvitation) throws JSONException {
        // Null or empty input returns null; malformed JSON makes the JSONObject constructor throw
        // JSONException to the caller.
        if (eventPayloadInvitation != null && !eventPayloadInvitation.isEmpty()) {
            JSONObject overlayJsonData = new JSONObject(eventPayloadInvitation);

            // An empty object such as {} also yields null.
            if (overlayJsonData.length() == 0) {
                return null;
            }

            JSONObject submittedInvitationEventPayload = overlayJsonData.optJSONObject("tr");

            String id = overlayJsonData.optString("overlayId");
            // optString returns "" for a missing key and the text "null" for a JSON null, so both
            // cases get a generated id.
            if (id == null || id.isEmpty() || id.contentEquals("null")) {
                id = IdGenerator.generate();
                Logger.debug("[Overlay#fromJsonString()] Overlay.id generated: " + id);
            }

            String overlayOrigin = overlayJsonData.optString("overlayOrigin");
            Type overlayType = parseType(overlayJsonData.optString("t"));
            OverlayDefinition definition = null;
            // Any t other than html or HTML (e.g. "Html" or a missing key) returns null, so every
            // overlay returned here is HTML.
            if (overlayType == Type.UNKNOWN) {
                return null;
            }

            if (overlayType == Type.HTML) {
                if (!overlayJsonData.has("d")) {
                    return null;
                }
                // optString gives the raw text of d, including the serialised JSON when d is a
                // nested object, and the parser reads that text.
                definition = OverlayDefinitionParser.parse(overlayJsonData.optString("d"));
            }

            // An absent flag means fullscreen.
            boolean isFullscreen = overlayJsonData.optBoolean("isOverlayFullscreen", true);

            JSONObject contextData = overlayJsonData.optJSONObject("ctx");

            return new Overlay()
                    .setOverlayId(id)
                    .setOverlayOrigin(overlayOrigin)
                    .setTrackingPayload(submittedInvitationEventPayload)
                    .setType(overlayType)
                    .setDefinition(definition)
                    .setFullscreen(isFullscreen)
                    .setContextData(contextData);

        } else {
            return null;
        }
    }

    /**
     * Will parse the overlay type.
     *
     * @param type the overlay type.
     * @return One of the types listed on the {@link Type} enum.
     */
    private static Type parseType(String type) {
        // Only the all-lowercase or all-uppercase spelling matches; mixed case falls to UNKNOWN.
        if ("html".contentEquals(type) || "HTML".contentEquals(type)) {
            return Type.HTML;
        } else {
            return Type.UNKNOWN;
        }
    }

    /**
     * @return {@code true} if the overlay has a definition with non-empty
     * content, {@code false} otherwise.
     */
    public boolean hasDefinitionContent() {
        OverlayDefinition overlayDefinition = this.getDefinition();
        return overlayDefinition != null
                && overlayDefinition.getContent() != null
                && !overlayDefinition.getContent().isEmpty();
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public Overlay setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Absent JSON fields stay null in the array, so the reading constructor sees a null slot
        // and skips them.
        String contextData = null;
        String trackingPayload = null;
        String definition = null;

        if (this.contextData != null) {
            contextData = this.contextData.toString();
        }
        if (this.trackingPayload != null) {
            trackingPayload = this.trackingPayload.toString();
        }

        // A definition that fails to serialise is logged and written as null, so it comes back
        // null after unparcelling.
        if (this.definition != null) {
            try {
                definition = this.definition.toJsonObject().toString();
            } catch (JSONException e) {
                Logger.error("[Overlay#writeToParcel()] Unable to prepare overlay definition payload for writing parcel. Message: " + e.getMessage());
            }
        }

        // This order fixes the slot indexes the Parcel constructor reads, so both must change
        // together; type must be set before parcelling because toString is called on it.
        out.writeStringArray(new String[]{
                this.overlayId,
                this.overlayOrigin,
                contextData,
                trackingPayload,
                this.type.toString(),
                definition,
                String.valueOf(this.fullscreen),
                String.valueOf(this.suppressed)
        });
    }

    /**
     * Android uses this to rebuild overlays from a Parcel; it delegates to the Parcel constructor.
     */
    public static final Creator<Overlay> CREATOR = new Creator<Overlay>() {
        @Override
        public Overlay createFromParcel(Parcel parcel) {
            return new Overlay(parcel);
        }

        @Override
        public Overlay[] newArray(int i) {
            return new Overlay[i];
        }
    };

    public enum Type {
        HTML,
        UNKNOWN
    }

}
