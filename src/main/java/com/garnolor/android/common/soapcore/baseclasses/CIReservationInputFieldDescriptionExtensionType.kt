/*
 * Holds one reservation input field description read by Simple XML; every field is mapped and none
 * is required, so absent elements keep the null or false defaults.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(DefaultType.FIELD, required = false)
data class CIReservationInputFieldDescriptionExtensionType(
    var attributeName: String? = null,
    var type: String? = null,
    var minLength: Int? = null,
    var maxLength: Int? = null,
    var formatPattern: String? = null,
    var defaultValue: String? = null,
    var showOnBookingPage: Boolean = false
)
