package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * A list of amenity criteria.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelAmenityCriterionGroup(
    @field:ElementList(entry = "amenityCriteria", inline = true, required = false)
    var amenityCriteria: List<HRSHotelAmenityCriterion?> = ArrayList()
)
