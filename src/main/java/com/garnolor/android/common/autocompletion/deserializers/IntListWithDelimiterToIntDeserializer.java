/*
 * Gson deserializer that reads a JSON value as a string, splits it on a literal "|" and returns
 * the first piece parsed as an Integer. It returns null for null input, unparsable text or a
 * thrown exception, which is logged.
 */
package com.garnolor.android.common.autocompletion.deserializers;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.text.StringsKt;

import unnamed.IntParser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import unnamed.Log2;
import unnamed.LogTags;
import kotlin.collections.CollectionsKt;

public final class IntListWithDelimiterToIntDeserializer implements JsonDeserializer<Integer> {

    private static final String DELIMITER = "|";

    @Override
    public Integer deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        try {
            List values = null;
            if (json != null) {
                String string = json.getAsString();
                // The split is literal, case-sensitive and unlimited. For "12|34" the first piece
                // is "12", which gives 12. A string without the delimiter yields one piece, the
                // whole string.
                values = string != null ? StringsKt.split(string, new String[]{DELIMITER}, false, 0) : null;
            }
            boolean valueListNullOrEmpty = values == null || values.isEmpty();
            if (!valueListNullOrEmpty) {
                return IntParser.parseOrNull((String) CollectionsKt.first(values));
            }
        } catch (Exception e) {
            Log2.log(LogTags.tagFor(this), "Couldn't deserialize string to int list", e);
        }
        return null;
    }
}
