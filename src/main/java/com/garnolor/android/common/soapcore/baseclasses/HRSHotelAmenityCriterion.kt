/*
 * Holds one amenity filter as a key, a value, a negate flag and an integer, all optional Simple
 * XML fields.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelAmenityCriterion(
    var amenityKey: String? = null,
    var negate: Boolean? = null,
    var value: String? = null,
    var struct: Int? = null
)
