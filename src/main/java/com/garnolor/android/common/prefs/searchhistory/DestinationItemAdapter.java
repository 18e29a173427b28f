/*
 * Lets Gson store the polymorphic DestinationItem as JSON by adding a "type" tag on write and
 * picking the concrete class from it on read. Serialization has the context produce the normal
 * JSON object, then adds the tag for HRSLocation, AutoCompletionHotel or AutoCompletionLocation;
 * deserialization reads the tag and hands the whole object back to the context with the matching
 * class. An item whose tag is missing or unknown comes back as null, as does any call with a null
 * context or null input.
 */
package com.garnolor.android.common.prefs.searchhistory;

import com.garnolor.android.common.autocompletion.model.AutoCompletionHotel;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Converter for DestinationItem instances, tagged with a "type" field.
 */

public final class DestinationItemAdapter implements JsonDeserializer<DestinationItem>, JsonSerializer<DestinationItem> {

    @Override
    public DestinationItem deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        return deserializeDestinationItem(json, type, context);
    }

    @Override
    public JsonElement serialize(final DestinationItem src, final Type typeOfSrc, final JsonSerializationContext context) {
        return serializeDestinationItem(src, typeOfSrc, context);
    }

    /**
     * The instanceof checks run in the order HRSLocation, AutoCompletionHotel,
     * AutoCompletionLocation and the first match wins; any other subtype is written without a type
     * field and so reads back as null.
     */
    public JsonObject serializeDestinationItem(final DestinationItem src,
                                                   final Type type,
                                                   final JsonSerializationContext context) {

        if (context == null) {
            return null;
        }
        final JsonElement jsonElement = context.serialize(src);
        if (jsonElement == null) {
            return null;
        }
        // getAsJsonObject throws IllegalStateException if the serialized form is not a JSON
        // object, for example a primitive.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            return null;
        }
        if (src instanceof HRSLocation) {
            jsonObject.addProperty("type", "hrsLocation");
        } else if (src instanceof AutoCompletionHotel) {
            jsonObject.addProperty("type", "autocompletionHotel");
        } else if (src instanceof AutoCompletionLocation) {
            jsonObject.addProperty("type", "autocompletionLocation");
        }
        return jsonObject;
    }

    public DestinationItem deserializeDestinationItem(final JsonElement json,
                                                   final Type typeOfT,
                                                   final JsonDeserializationContext context) {
        if (json == null) {
            // invalid DestinationItem representation, return null
            return null;
        }
        DestinationItem result = null;

        final JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject == null) {
            return null;
        }
        final JsonElement typeJsonElement = jsonObject.get("type");
        // The tag strings in the switch must match those written in serializeDestinationItem
        // exactly; for example an object with "type":"autocompletionHotel" is read as
        // AutoCompletionHotel.
        final String type = typeJsonElement != null ? typeJsonElement.getAsString() : null;

        if (type != null) {
            switch (type) {
            case "hrsLocation":
                if (context != null) {
                    // The whole object, type field included, is passed to the context for the
                    // concrete class.
                    result = context.deserialize(jsonObject, HRSLocation.class);
                }
                break;
            case "autocompletionHotel":
                if (context != null) {
                    result = context.deserialize(jsonObject, AutoCompletionHotel.class);
                }
                break;
            case "autocompletionLocation":
                if (context != null) {
                    result = context.deserialize(jsonObject, AutoCompletionLocation.class);
                }
                break;
            default:
                break;
            }
        }

        return result;
    }
}
