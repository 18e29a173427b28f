/*
 * Holds one location suggestion that Gson fills from JSON, mapping each field by its serialized
 * key and sending ids, point-of-interest values and coordinates through custom deserializers. As a
 * HRSAutoCompletionResult it sits beside the hotel type.
 */
package com.garnolor.android.common.autocompletion.model

import com.garnolor.android.common.autocompletion.deserializers.DoubleDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntListWithDelimiterToIntDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Unlike HRSAutoCompletionHotel, latitude and longitude default to null, so absent coordinates are
 * null here, not a fallback value. The "poi_id" value is read into one Int by
 * IntListWithDelimiterToIntDeserializer, and the key "l_id" fills iso3Country.
 */
data class HRSAutoCompletionLocation(
    @field:SerializedName("location_id") @field:JsonAdapter(IntDeserializer::class) var locationId: Int? = null,
    @field:SerializedName("location_name") var locationName: String? = null,
    @field:SerializedName("identifier") var identifier: String? = null,
    @field:SerializedName("poi_type") @field:JsonAdapter(IntDeserializer::class) var poiType: Int? = null,
    @field:SerializedName("lat") @field:JsonAdapter(DoubleDeserializer::class) var latitude: Double? = null,
    @field:SerializedName("lon") @field:JsonAdapter(DoubleDeserializer::class) var longitude: Double? = null,
    @field:SerializedName("poi_id") @field:JsonAdapter(IntListWithDelimiterToIntDeserializer::class) var poiId: Int? = null,
    @field:SerializedName("language") var language: String? = null,
    @field:SerializedName("l_id") var iso3Country: String? = null,
    @field:SerializedName("category") var category: String? = null,
    @field:SerializedName("score") var score: Int? = null,
) : HRSAutoCompletionResult
