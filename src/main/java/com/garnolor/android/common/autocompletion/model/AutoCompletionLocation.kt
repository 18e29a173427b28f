package com.garnolor.android.common.autocompletion.model

import com.garnolor.android.common.autocompletion.deserializers.GeoCoordinatesDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntListWithDelimiterToIntDeserializer

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * AutoCompletion location, extracted from the JSON response of the location autocompletion service.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class AutoCompletionLocation(

    /** Unique Id for a location on the service. */
    @field:JsonAdapter(IntDeserializer::class)
    @field:SerializedName("LocationID")
    var locationId: Int? = null,

    /** Name of the location to be displayed on the autocompletion results list. */
    @field:SerializedName("LocationName")
    var locationName: String? = null,

    @field:SerializedName("Identifier")
    var identifier: String? = null,

    @field:JsonAdapter(IntDeserializer::class)
    @field:SerializedName("POI_TYP")
    var poiType: Int? = null,

    @field:JsonAdapter(GeoCoordinatesDeserializer::class)
    @field:SerializedName("lat")
    var latitude: Double? = null,

    @field:JsonAdapter(GeoCoordinatesDeserializer::class)
    @field:SerializedName("lon")
    var longitude: Double? = null,

    @field:JsonAdapter(IntListWithDelimiterToIntDeserializer::class)
    @field:SerializedName("POIID")
    var poiId: Int? = null,

    @field:SerializedName("Language")
    var language: String? = null,

    @field:SerializedName("LID")
    var iso3Country: String? = null,

    /** Category for the autocompletion element. */
    @field:SerializedName("Category")
    private var categoryValue: String? = null,

    /** Score for the autocompletion element. */
    @field:SerializedName("score")
    private var scoreValue: Int? = null

) : AutoCompletionResult() {

    override fun getCategory(): String? = categoryValue
    override fun setCategory(category: String?) { categoryValue = category }
    override fun getScore(): Int? = scoreValue
    override fun setScore(score: Int?) { scoreValue = score }

    /**
     * The label comes from locationName alone; identifier, coordinates and POI fields never
     * contribute, so a response without LocationName shows no name.
     */
    override fun getDisplayName(): String? = locationName

    /**
     * Always returns a non-null string: a null locationName becomes an empty string, replacing the
     * generated data class text that lists every field.
     */
    override fun toString(): String = locationName ?: ""

}
