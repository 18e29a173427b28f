/*
 * Describes a location read from XML or JSON that also acts as a destination item, showing its
 * location name as its display name. Gson reads the location type through a custom deserializer,
 * while the other fields map directly.
 */
package com.garnolor.android.common.soapcore.baseclasses

import com.garnolor.android.common.model.autocompletion.DestinationItem
import com.garnolor.android.common.prefs.searchhistory.LocationTypeDeserializer
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import com.google.gson.annotations.JsonAdapter

/**
 * Every field is optional, so any element missing from the XML leaves that field null.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSLocation(
    @field:JsonAdapter(LocationTypeDeserializer::class)
    var locationType: String? = null,

    var locationName: String? = null,
    var locationLanguage: HRSLanguage? = null,

    var iso3Country: String? = null,
    var locationId: Int? = null,
    var poiId: Int? = null,
    var geoPosition: HRSGeoPosition? = null
) : DestinationItem() {

    /**
     * Returns null when no location name was set.
     */
    override fun getDisplayName(): String? = locationName

}
