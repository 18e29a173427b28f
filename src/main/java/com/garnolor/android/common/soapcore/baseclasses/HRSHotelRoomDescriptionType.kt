/*
 * Wraps one optional description string, bound to a child element named value.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSHotelRoomDescriptionType(
    @field:Element(required = false)
    var value: String? = null
)
