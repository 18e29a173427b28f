/*
 * Gson adapter for DestinationItem that tags each serialized item with a "type" member naming its
 * concrete class. On reading, it uses that member to pick the class to deserialize into. Only
 * three tags are known, so an item of any other subclass is written without a tag and read back as
 * null.
 */
package com.garnolor.android.common.prefs.searchhistory;

import com.garnolor.android.common.model.autocompletion.AutoCompletionHotel;
import com.garnolor.android.common.model.autocompletion.AutoCompletionLocation;
import com.garnolor.android.common.model.autocompletion.DestinationItem;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public final class DestinationItemTypeAdapter implements JsonDeserializer<DestinationItem>, JsonSerializer<DestinationItem> {

    @Override
    public DestinationItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        DestinationItem item = null;
        if (json != null) {
            // Gson throws IllegalStateException here if the element is not an object, for example
            // a bare string.
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject != null) {
                JsonElement typeElement = jsonObject.get("type");
                // A missing "type" member leaves item null.
                String itemType = typeElement != null ? typeElement.getAsString() : null;
                if (itemType != null) {
                    // Cases are the hash codes of the type names, each confirmed by equals()
                    switch(itemType.hashCode()) {
                        case 1702897065:
                            if (itemType.equals("autocompletionHotel") && context != null) {
                                // The full object, tag included, is handed to the context for the
                                // concrete class.
                                item = (AutoCompletionHotel) context.deserialize(jsonObject, AutoCompletionHotel.class);
                            }
                            break;
                        case 1038990240:
                            if (itemType.equals("autocompletionLocation") && context != null) {
                                item = (AutoCompletionLocation) context.deserialize(jsonObject, AutoCompletionLocation.class);
                            }
                            break;
                        case 1434771326:
                            if (itemType.equals("hrsLocation") && context != null) {
                                item = (HRSLocation) context.deserialize(jsonObject, HRSLocation.class);
                            }
                    }
                }
            }
        }

        // Returns null when json or context is null, when the tag is missing, or when the tag
        // matches no case.
        return item;
    }

    @Override
    public JsonObject serialize(DestinationItem item, Type type, JsonSerializationContext context) {
        // The context serializes by the item's runtime class, so subclass fields are included.
        JsonElement element = context != null ? context.serialize(item) : null;
        JsonObject jsonObject = element != null ? element.getAsJsonObject() : null;
        if (jsonObject != null) {
            // The checks run in order, so an item matching more than one instanceof gets the first
            // tag.
            if (item instanceof HRSLocation) {
                jsonObject.addProperty("type", "hrsLocation");
            } else if (item instanceof AutoCompletionHotel) {
                jsonObject.addProperty("type", "autocompletionHotel");
            } else if (item instanceof AutoCompletionLocation) {
                jsonObject.addProperty("type", "autocompletionLocation");
            }
        }

        // Returns null if context is null or if the item did not serialize to an object.
        return jsonObject;
    }
}
