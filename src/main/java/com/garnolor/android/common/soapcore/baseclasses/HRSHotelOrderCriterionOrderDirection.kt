/*
 * Wraps one optional XML direction value; constructing it requires passing value, even null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSHotelOrderCriterionOrderDirection (

    @field:Element(required = false)
    var value: String?,

    )
