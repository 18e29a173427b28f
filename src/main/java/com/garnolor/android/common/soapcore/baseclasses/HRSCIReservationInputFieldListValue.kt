/*
 * Holds one list entry's value, key and default flag; Simple XML binds every field and treats each
 * one as optional.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Default

@Default(
    value = DefaultType.FIELD,
    required = false
)
data class HRSCIReservationInputFieldListValue(
    var value: String? = null,
    var valueKey: String? = null,
    var default: Boolean? = null
)
