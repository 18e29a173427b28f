/*
 * Pairs one room criterion with detailed offers for that room, read and written as XML by Simple
 * XML.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Fields map to optional elements; offerDetails entries repeat inline with no wrapper element, and
 * the list stays empty when none appear.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelRoomOfferDetail(

    var room : HRSHotelAvailRoomCriterion? = null
    ,@field:ElementList(entry = "offerDetails", inline = true, required = false)
    var offerDetails : MutableList<HRSHotelOfferDetail> = mutableListOf()

)
