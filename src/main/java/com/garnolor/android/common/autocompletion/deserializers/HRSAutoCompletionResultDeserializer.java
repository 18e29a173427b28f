/*
 * Gson deserializer that picks the concrete result type from the JSON object's "category" field.
 * "HOT", compared ignoring case, is handed to the context as a hotel result. Any other value,
 * including a missing category, is handed over as a location result. A location is then normalized
 * in place through the injected CountryIdMapper and returned. Non-object input, a null context, or
 * a location that deserializes to null all give null.
 */
package com.garnolor.android.common.autocompletion.deserializers;

import com.garnolor.android.common.autocompletion.model.HRSAutoCompletionHotel;
import com.garnolor.android.common.autocompletion.model.HRSAutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.HRSAutoCompletionResult;

import java.lang.reflect.Type;

import unnamed.CountryIdMapper;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * This class allows us to map the different cases of HRSAutoCompletionResult subclasses. Depending on the given json content we deserialize it into
 * a HRSAutoCompletionHotel or a HRSAutoCompletionLocation subclass instance
 */
public final class HRSAutoCompletionResultDeserializer implements JsonDeserializer<HRSAutoCompletionResult> {

    public final CountryIdMapper countryIdMapper;

    public HRSAutoCompletionResultDeserializer(final CountryIdMapper countryIdMapper) {
        Intrinsics.checkNotNullParameter(countryIdMapper, "countryIdMapper");
        this.countryIdMapper = countryIdMapper;
    }

    @Override
    public HRSAutoCompletionResult deserialize(final JsonElement json, final Type typeOfT,
                                     final JsonDeserializationContext context) {
        JsonObject jsonObject = null;
        if (json != null && json.isJsonObject()) {
            jsonObject = json.getAsJsonObject();
        }
        if (jsonObject != null) {
            final JsonElement category = jsonObject.get("category");
            // StringsKt.equals with ignoreCase true accepts a null second argument and returns
            // false for it, so an object without a category field takes the location branch.
            if (StringsKt.equals("HOT", category != null ? category.getAsString() : null, true)) {
                return context != null ? context.deserialize(jsonObject, HRSAutoCompletionHotel.class) : null;
            } else {
                final HRSAutoCompletionLocation location =
                        context != null ? context.deserialize(jsonObject, HRSAutoCompletionLocation.class) : null;
                if (location != null) {
                    normalizeLocation(location);

                    return location;
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Replaces the country code with countryIdMapper's mapping. For categories exactly "POI" or
     * "FPOI" it also swaps locationId and poiId; this check is case-sensitive, unlike the "HOT"
     * test. Example: locationId 12 and poiId 345 become locationId 345 and poiId 12.
     */
    public final void normalizeLocation(final HRSAutoCompletionLocation location) {
        location.setIso3Country(countryIdMapper.map(location.getIso3Country()));
        if (Intrinsics.areEqual(location.getCategory(), "POI") || Intrinsics.areEqual(location.getCategory(), "FPOI")) {
            Integer locationId = location.getLocationId();
            location.setLocationId(location.getPoiId());
            location.setPoiId(locationId);
        }
    }
}
