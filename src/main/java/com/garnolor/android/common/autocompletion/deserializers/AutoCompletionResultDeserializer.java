/*
 * Gson deserializer that turns one auto-completion JSON object into either a hotel result or a
 * location result, chosen by its Category value. Location results also have their ISO3 country
 * value replaced with the output of the injected CountryIdMapper. deserialize only forwards to
 * deserializeResult, which picks the target class and hands the actual field mapping back to
 * Gson's context.
 */
package com.garnolor.android.common.autocompletion.deserializers;

import com.garnolor.android.common.autocompletion.model.AutoCompletionHotel;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.AutoCompletionResult;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;
import unnamed.CountryIdMapper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializer;
import kotlin.text.StringsKt;

/**
 * Initially parses auto completion response to either a {@link AutoCompletionHotel hotel} instance or a {@link
 * AutoCompletionLocation location} instance by using the {@code "Category"} property:
 * <ul>
 * <li>If {@code "Category"} equals {@code "hotel"}, deserialize to {@link AutoCompletionHotel hotel}</li>
 * <li>In all other cases, deserialize to {@link AutoCompletionLocation location}</li>
 * </ul>
 */
public final class AutoCompletionResultDeserializer implements JsonDeserializer<AutoCompletionResult> {

    /**
     * Used only for location results; hotel results keep their country data as parsed.
     */
    private final CountryIdMapper countryIdMapper;

    public AutoCompletionResultDeserializer(CountryIdMapper countryIdMapper) {
        // Throws at once on a null mapper, so map() below needs no null check.
        Intrinsics.checkNotNullParameter(countryIdMapper, "countryIdMapper");

        this.countryIdMapper = countryIdMapper;
    }

    @Override
    public AutoCompletionResult deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        return deserializeResult(jsonElement, typeOfT, context);
    }

    public AutoCompletionResult deserializeResult(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject;
        AutoCompletionResult result = null;

        // Any input that is not a JSON object, including null, yields null rather than an
        // exception.
        if (json != null && json.isJsonObject() && (jsonObject = json.getAsJsonObject()) != null) {
            JsonElement category = jsonObject.get("Category");

            // The comparison ignores case, so "Hotel" or "HOTEL" also select the hotel class. A
            // missing Category gives null, which never matches, so such objects go to the location
            // branch.
            if (StringsKt.equals("hotel", category != null ? category.getAsString() : null, true)) {
                // Without a context nothing can be parsed, so the result stays null.
                result = context != null ? (AutoCompletionHotel) context.deserialize(jsonObject, AutoCompletionHotel.class) : null;
            } else {
                AutoCompletionLocation location = context != null ? ((AutoCompletionLocation) context.deserialize(jsonObject, AutoCompletionLocation.class)) : null;
                if (location != null) {
                    // Overwrites the parsed country value in place with the mapper's result before
                    // the location is returned.
                    location.setIso3Country(countryIdMapper.map(location.getIso3Country()));

                    result = location;
                }
            }
        }

        return result;
    }

}
