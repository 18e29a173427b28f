/*
 * Describes one requested room: id, type, adult count and child accommodation criteria, each
 * optional in XML.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelAvailRoomCriterion(
    var id: Int? = null,
    var roomType: String? = null,
    var adultCount: Int? = null,
    @field:ElementList(entry = "childAccommodationCriteria", inline = true, required = false)
    var childAccommodationCriteria: List<HRSHotelChildAccommodationCriterion> = ArrayList(),
    @Transient
    var foundImage: Boolean = false
)
