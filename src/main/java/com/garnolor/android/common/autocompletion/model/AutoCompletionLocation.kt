package com.garnolor.android.common.autocompletion.model

import com.garnolor.android.common.autocompletion.deserializers.GeoCoordinatesDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntDeserializer
import com.garnolor.android.common.autocompletion.deserializers.IntListWithDelimiterToIntDeserializer

import unnamed.eyp
import unnamed.eyq

/**
 * AutoCompletion location, extracted from the JSON response of the location autocompletion service.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class AutoCompletionLocation(

    /** Unique Id for a location on the service. */
    @field:eyp(a = IntDeserializer::class)
    @field:eyq(a = "LocationID")
    var locationId: Int? = null,

    /** Name of the location to be displayed on the autocompletion results list. */
    @field:eyq(a = "LocationName")
    var locationName: String? = null,

    @field:eyq(a = "Identifier")
    var identifier: String? = null,

    @field:eyp(a = IntDeserializer::class)
    @field:eyq(a = "POI_TYP")
    var poiType: Int? = null,

    @field:eyp(a = GeoCoordinatesDeserializer::class)
    @field:eyq(a = "lat")
    var latitude: Double? = null,

    @field:eyp(a = GeoCoordinatesDeserializer::class)
    @field:eyq(a = "lon")
    var longitude: Double? = null,

    @field:eyp(a = IntListWithDelimiterToIntDeserializer::class)
    @field:eyq(a = "POIID")
    var poiId: Int? = null,

    @field:eyq(a = "Language")
    var language: String? = null,

    @field:eyq(a = "LID")
    var iso3Country: String? = null,

    /** Category for the autocompletion element. */
    @field:eyq(a = "Category")
    override var category: String? = null,

    /** Score for the autocompletion element. */
    @field:eyq(a = "score")
    override var score: Int? = null

) : AutoCompletionResult() {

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
