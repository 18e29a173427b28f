/*
 * Gson deserializer that reads a JSON value as a string and parses it into a Double with
 * DoubleParser.parseOrNull. When the input is null, the text does not parse, or reading it throws,
 * it returns GeoDefaults.INSTANCE's default value instead.
 */
package com.garnolor.android.common.autocompletion.deserializers;

import java.lang.reflect.Type;

import unnamed.GeoDefaults;
import unnamed.DoubleParser;
import unnamed.Log2;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import unnamed.LogTags;

public final class DoubleDeserializer implements JsonDeserializer<Double> {

    @Override
    public Double deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Any exception, for instance from getAsString on a JSON array or object, is caught here
        // and logged, and the same default is returned, so one bad field does not abort the
        // enclosing deserialization.
        try {
            Double geoCoordinate = null;
            if (json != null) {
                String string = json.getAsString();
                if (string != null) {
                    geoCoordinate = DoubleParser.parseOrNull(string);
                }
            }
            if (geoCoordinate == null) {
                geoCoordinate = GeoDefaults.INSTANCE.getDefaultValue();
            }
            return geoCoordinate;
        } catch (Exception e) {
            Log2.log(LogTags.tagFor(this), "Couldn't deserialize geo coordinates", e);
            return GeoDefaults.INSTANCE.getDefaultValue();
        }
    }
}
