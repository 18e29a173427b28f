/*
 * Carries the outcome for one reserved room, with its key, room, offer key, result message and
 * numeric result code, bound field by field from XML; any missing element stays null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelReservationRoomStatus(
    var reservationKey: String? = null,
    var room: HRSHotelAvailRoomCriterion? = null,
    var offerKey: String? = null,
    var reservationRoomResultMessage: String? = null,
    var reservationRoomResultCode: Int? = null
)
