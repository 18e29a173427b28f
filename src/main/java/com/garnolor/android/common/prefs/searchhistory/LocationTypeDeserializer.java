/*
 * Gson deserializer that reads a location type string, and logs and returns null when neither
 * accepted form fits.
 */
package com.garnolor.android.common.prefs.searchhistory;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.Log2;
import unnamed.LogTags;

public final class LocationTypeDeserializer implements JsonDeserializer<String> {

    // The location type is read either as a plain string or from an object's "value" member
    @Override
    public String deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        String locationType = null;
        if (json != null) {
            try {
                // Succeeds for a primitive such as "CITY"; an object like {"value":"CITY"} throws
                // here and drops to the second attempt, which returns "CITY".
                locationType = json.getAsString();
            } catch (Exception e) {
                if (json != null) {
                    try {
                        JsonObject jsonObject = json.getAsJsonObject();
                        if (jsonObject != null) {
                            JsonElement valueElement = jsonObject.get("value");
                            if (valueElement != null) {
                                // An object without a "value" member yields null without logging.
                                locationType = valueElement.getAsString();
                            }
                        }
                    } catch (Exception e1) {
                        // Input that fails both reads, such as JSON null, is logged here and null
                        // is returned.
                        Log2.log(LogTags.tagFor(this), "Couldn't deserialize location type", e1);
                    }
                }
            }
        }

        return locationType;
    }
}
