/*
 * Pairs an order key with an order direction string, both optional and null when missing from XML.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelOrderCriterion (
    var orderKey: String? = null,
    var orderDirection: String? = null,
)
