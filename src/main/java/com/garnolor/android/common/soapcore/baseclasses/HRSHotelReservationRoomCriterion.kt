/*
 * Maps one room of a reservation request to and from XML through Simple XML field binding. A
 * missing element leaves its field null, and persons appear as repeated inline reservationPersons
 * elements.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelReservationRoomCriterion(
    var room: HRSHotelAvailRoomCriterion? = null,
    var offerKey: String? = null,
    @field:ElementList(entry = "reservationPersons", inline = true, required = false)
    var reservationPersons: MutableList<HRSHotelReservationPerson> = mutableListOf(),
    var optionalRebateType: String? = null,
    var checkInTime: String? = null
) {
    /**
     * Passes the flag to each person in list order; an empty list does nothing.
     */
    fun removePersonalData(newUserWantsToReceiveNewsletter: Boolean) {
        for (hrsHotelReservationPerson in reservationPersons) {
            hrsHotelReservationPerson.removePersonalData(newUserWantsToReceiveNewsletter)
        }
    }
}
