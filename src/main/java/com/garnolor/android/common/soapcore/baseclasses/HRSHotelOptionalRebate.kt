/*
 * Describes an optional rebate read from XML, with its type, minimum age, percentage and
 * description, each null when absent.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelOptionalRebate (
    var optionalRebateType: String? = null,
    var minimumAge: Int? = null,
    var rebatePercent: Double? = null,
    var description: String? = null,
)
