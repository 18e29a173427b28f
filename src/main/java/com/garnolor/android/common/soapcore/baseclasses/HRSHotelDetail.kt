/*
 * Holds a hotel's contact details, years, reception and check-in times, closure periods and nested
 * lists, read from XML by the Simple XML framework and also usable with Java serialization. Every
 * property has a default, so the class gets a no-argument constructor and missing data leaves
 * fields null or lists empty.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Maps each field to an element of the same name, all optional; inline lists take repeated sibling
 * elements such as several rooms entries without a wrapper element.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelDetail(
        var phone: String? = null,
        var fax: String? = null,
        var email: String? = null,
        var constructionYear: Int? = null,
        var renovationYear: Int? = null,
        @field:ElementList(entry = "rooms", inline = true, required = false)
        var rooms: MutableList<HRSHotelRoom> = ArrayList(),
        @field:ElementList(entry = "approaches", inline = true, required = false)
        var approaches: MutableList<HRSHotelApproach> = ArrayList(),
        @field:ElementList(entry = "equipmentGroups", inline = true, required = false)
        var equipmentGroups: MutableList<HRSHotelEquipmentGroup> = ArrayList(),
        var reception1From: String? = null,
        var reception1To: String? = null,
        var reception2From: String? = null,
        var reception2To: String? = null,
        var receptionWeekend1From: String? = null,
        var receptionWeekend1To: String? = null,
        var receptionWeekend2From: String? = null,
        var receptionWeekend2To: String? = null,
        var checkInEarliest: String? = null,
        var checkOutLatest: String? = null,
        var vacationCloseDown1From: String? = null,
        var vacationCloseDown1To: String? = null,
        var vacationCloseDown2From: String? = null,
        var vacationCloseDown2To: String? = null,
        @field:ElementList(entry = "acceptedCreditCards", inline = true, required = false)
        var acceptedCreditCards: MutableList<HRSCreditCardOrganisationType> = ArrayList()
) : HRSHotel(), Serializable {

    // The constant sits in the companion so it becomes a static field on the class, where Java
    // serialization looks for it.
    companion object {
        /**
         * Changing this value makes previously serialized instances fail to deserialize with
         * InvalidClassException.
         */
        const val serialVersionUID = -717070294L
    }
}
