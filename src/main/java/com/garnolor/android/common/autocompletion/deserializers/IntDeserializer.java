/*
 * Gson deserializer that reads a JSON value as a string and parses it with IntParser.parseOrNull,
 * returning null for null input, unparsable text, or a thrown exception, which is logged.
 */
package com.garnolor.android.common.autocompletion.deserializers;

import java.lang.reflect.Type;

import unnamed.IntParser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import unnamed.Log2;
import unnamed.LogTags;

public final class IntDeserializer implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Declared before the try so that the catch can fall through to the return, which then
        // gives null when getAsString throws.
        Integer number = null;
        try {
            if (json != null) {
                String string = json.getAsString();
                if (string != null) {
                    number = IntParser.parseOrNull(string);
                }
            }
        } catch (Exception e) {
            Log2.log(LogTags.tagFor(this), "Couldn't deserialize string to int", e);
        }
        return number;
    }
}
