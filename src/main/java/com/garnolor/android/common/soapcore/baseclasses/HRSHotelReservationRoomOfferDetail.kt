/*
 * Holds a reserved room's keys, room, persons and offer detail as XML-bound fields, all optional.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelReservationRoomOfferDetail(
    var reservationKey: String? = null,
    var crsReservationKey: String? = null,
    var room: HRSHotelAvailRoomCriterion? = null,
    @field:ElementList(entry = "reservationPersons", inline = true, required = false)
    var reservationPersons: MutableList<HRSHotelReservationPerson> = arrayListOf(),
    var offerDetail: HRSHotelOfferDetail? = null,
    var cancellationKey: String? = null
)
