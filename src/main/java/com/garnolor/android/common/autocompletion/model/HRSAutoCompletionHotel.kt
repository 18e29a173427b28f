package com.garnolor.android.common.autocompletion.model

import com.garnolor.android.common.autocompletion.deserializers.DoubleDeserializer
import unnamed.GeoDefaults
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Hotel suggestion mapped from JSON keys. A missing lat or lon takes
 * GeoDefaults.INSTANCE.defaultValue instead of null, so callers can tell absent coordinates
 * only by comparing with that value.
 */
data class HRSAutoCompletionHotel(
    @field:SerializedName("hotel_id") var hotelId: String? = null,
    @field:SerializedName("hotel_name_display") var hotelName: String? = null,
    @field:SerializedName("city") var city: String? = null,
    @field:SerializedName("country") var country: String? = null,
    @field:SerializedName("language") var languageIso3: String? = null,
    @field:SerializedName("category") var category: String? = null,
    @field:SerializedName("score") var score: Int? = null,
    @field:SerializedName("lat") @field:JsonAdapter(DoubleDeserializer::class) var latitude: Double = GeoDefaults.INSTANCE.defaultValue,
    @field:SerializedName("lon") @field:JsonAdapter(DoubleDeserializer::class) var longitude: Double = GeoDefaults.INSTANCE.defaultValue,
) : HRSAutoCompletionResult
