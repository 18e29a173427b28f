package com.garnolor.android.common.autocompletion.model

import com.garnolor.android.common.autocompletion.deserializers.DoubleDeserializer
import unnamed.DoubleConstants
import unnamed.JsonAdapter
import unnamed.JsonName

/**
 * Hotel suggestion mapped from JSON keys. A missing lat or lon takes
 * DoubleConstants.instance.defaultValue() instead of null, so callers can tell absent coordinates
 * only by comparing with that value.
 */
data class HRSAutoCompletionHotel(
    @field:JsonName("hotel_id") var hotelId: String? = null,
    @field:JsonName("hotel_name_display") var hotelName: String? = null,
    @field:JsonName("city") var city: String? = null,
    @field:JsonName("country") var country: String? = null,
    @field:JsonName("language") var languageIso3: String? = null,
    @field:JsonName("category") var category: String? = null,
    @field:JsonName("score") var score: Int? = null,
    @field:JsonName("lat") @field:JsonAdapter(DoubleDeserializer::class) var latitude: Double = DoubleConstants.instance.defaultValue(),
    @field:JsonName("lon") @field:JsonAdapter(DoubleDeserializer::class) var longitude: Double = DoubleConstants.instance.defaultValue(),
) : HRSAutoCompletionResult
