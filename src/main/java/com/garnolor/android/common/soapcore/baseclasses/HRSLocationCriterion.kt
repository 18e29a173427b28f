/*
 * Collects the criteria for a location search: a name, IATA code, zip code, IDs or a geo position
 * with a perimeter, along with a fuzzy-search flag.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Every field is optional, so criteria that are not set stay null.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSLocationCriterion(
    var fuzzySearch: Boolean? = null,
    var locationName: String? = null,
    var iataCode: String? = null,
    var locationLanguage: HRSLanguage? = null,
    var iso3Country: String? = null,
    var zipCode: String? = null,
    var locationId: Int? = null,
    var poiId: Int? = null,
    var geoPosition: HRSGeoPosition? = null,
    var perimeter: Int? = null
)
