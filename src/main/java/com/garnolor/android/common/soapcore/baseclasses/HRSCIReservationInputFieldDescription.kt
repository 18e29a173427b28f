/*
 * Describes one reservation input field for Simple XML: its key, types, label, choice list,
 * required and visibility flags, and which confirmations show it.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Unlike the nullable fields, listValues starts as an empty list; its entries appear inline as
 * repeated listValues elements with no wrapping element.
 */
@Default(DefaultType.FIELD, required = false)
data class HRSCIReservationInputFieldDescription(

    var inputFieldDescriptionKey: String? = null,

    var fieldType: String? = null,

    var valueType: String? = null,

    var label: String? = null,

    var textFieldValue: String? = null,

    @field:ElementList(entry = "listValues", inline = true, required = false)
    var listValues: List<HRSCIReservationInputFieldListValue> = ArrayList(),

    var mandatory: Boolean? = null,

    var visible: Boolean? = null,

    var showOnReservationConfirmation: Boolean? = null,

    var showOnCustomerEmailReservationConfirmation: Boolean? = null,

    var showOnHotelEmailReservationConfirmation: Boolean? = null,

    var extensionPoint: CIReservationInputFieldDescriptionExtensionType? = null
)
