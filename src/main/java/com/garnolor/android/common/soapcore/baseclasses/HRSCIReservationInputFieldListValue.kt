package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import unnamed.uq6

@uq6(
    value = DefaultType.FIELD,
    required = false
)
/**
 * Every property defaults to null, so an instance can be built with no arguments.
 */
data class HRSCIReservationInputFieldListValue(
    var value: String? = null,
    var valueKey: String? = null,
    var default: Boolean? = null
)
