package com.garnolor.android.common.autocompletion.model

import com.garnolor.android.common.autocompletion.deserializers.DoubleDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntListWithDelimiterToIntDeserializer
import unnamed.JsonAdapter
import unnamed.JsonName

/**
 * Unlike HRSAutoCompletionHotel, a missing latitude or longitude stays null here instead of taking
 * a default. location_id and poi_type are read through IntDeserializer, and poi_id through
 * IntListWithDelimiterToIntDeserializer, so each ends up as Int?. Every parameter has a default,
 * so the class can be built with no arguments.
 */
data class HRSAutoCompletionLocation(
    @field:JsonName("location_id") @field:JsonAdapter(IntDeserializer::class) var locationId: Int? = null,
    @field:JsonName("location_name") var locationName: String? = null,
    @field:JsonName("identifier") var identifier: String? = null,
    @field:JsonName("poi_type") @field:JsonAdapter(IntDeserializer::class) var poiType: Int? = null,
    @field:JsonName("lat") @field:JsonAdapter(DoubleDeserializer::class) var latitude: Double? = null,
    @field:JsonName("lon") @field:JsonAdapter(DoubleDeserializer::class) var longitude: Double? = null,
    @field:JsonName("poi_id") @field:JsonAdapter(IntListWithDelimiterToIntDeserializer::class) var poiId: Int? = null,
    @field:JsonName("language") var language: String? = null,
    @field:JsonName("l_id") var iso3Country: String? = null,
    @field:JsonName("category") var category: String? = null,
    @field:JsonName("score") var score: Int? = null,
) : HRSAutoCompletionResult
