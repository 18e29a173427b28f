package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * HRSCICreditCard credit card information class.
 *
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCICreditCard(

    /**
     * Credit card key
     */
    var creditCardKey: String? = null,

    /**
     * Credit card description.
     */
    var description: String? = null
)
