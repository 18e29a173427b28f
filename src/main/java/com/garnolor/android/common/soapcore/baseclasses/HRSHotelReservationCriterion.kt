package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * What is booked: the hotel, the stay and the rooms with their persons.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelReservationCriterion(
        var hotelKey: String? = null,
        var from: String? = null,
        var to: String? = null,
        @field:ElementList(entry = "reservationRoomCriteria", inline = true, required = false)
        var reservationRoomCriteria: MutableList<HRSHotelReservationRoomCriterion> = ArrayList()
)
