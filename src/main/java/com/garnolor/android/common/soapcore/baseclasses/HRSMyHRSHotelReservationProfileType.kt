/*
 * Wraps one optional string read from a value element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSMyHRSHotelReservationProfileType(
        @field:Element(required = false) var value: String? = null
)
