/*
 * Gives hotel availability criteria: date range, price bounds, breakfast flag and per-room
 * criteria, all optional under the default field mapping.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelAvailCriterion(
    var from: String? = null,
    var to: String? = null,
    var minPrice: HRSPrice? = null,
    var maxPrice: HRSPrice? = null,
    var includeBreakfastPriceToDetermineCheapestOffer: Boolean? = null,
    @field:ElementList(entry = "roomCriteria", inline = true, required = false)
    var roomCriteria: List<HRSHotelAvailRoomCriterion> = ArrayList()
)
