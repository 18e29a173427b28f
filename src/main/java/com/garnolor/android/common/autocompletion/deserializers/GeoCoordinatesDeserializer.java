/*
 * Gson deserializer that converts a coordinate sent as microdegrees into degrees, returning null
 * instead of throwing when the value is missing or cannot be parsed.
 */
package com.garnolor.android.common.autocompletion.deserializers;

import java.lang.reflect.Type;

import unnamed.Log2;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializer;
import unnamed.LogTags;

/**
 * Deserializes coordinates, which are sent by the backend as microdegree.
 */
public final class GeoCoordinatesDeserializer implements JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseCoordinate(json, typeOfT, context);
    }

    public Double parseCoordinate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Double coordinate;

        try {
            String latitudeAsString = json != null ? json.getAsString() : null;

            // Example: "52520008" parses to 52520008.0 and divides to 52.520008 degrees; a null
            // element gives null.
            coordinate = latitudeAsString != null ? Double.parseDouble(latitudeAsString) / 1_000_000 : null;
        } catch (Exception e) {
            // Any failure, such as a non-numeric string, is logged and turned into null, so the
            // caller gets null instead of an exception.
            Log2.error(LogTags.tagFor(this), "Couldn't deserialize geo coordinates", (Throwable) e);
            coordinate = null;
        }

        return coordinate;
    }
}
