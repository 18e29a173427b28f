/*
 * Pairs one room criterion with the offers found for it, read and written as XML by Simple XML.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * No element is required; the offers repeat inline with no wrapper element, and the list stays
 * empty when none appear.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelRoomOffer(
    var room : HRSHotelAvailRoomCriterion? = null
    ,@field:ElementList( entry = "offers", inline = true, required = false)
    var offers : MutableList<HRSHotelOffer> = mutableListOf()
)
