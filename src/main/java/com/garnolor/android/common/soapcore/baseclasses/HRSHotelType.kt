package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * A kind of hotel a search is restricted to.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelType(
        var value: String? = null
)
