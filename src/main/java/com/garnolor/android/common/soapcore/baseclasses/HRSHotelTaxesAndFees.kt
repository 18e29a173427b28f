package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementArray

/**
 * The taxes and fees of an offer; none is an empty array.
 */
@Default(value = DefaultType.FIELD, required = false)
class HRSHotelTaxesAndFees(
        @field:ElementArray(entry = "taxAndFeeDetails", required = false)
        var taxAndFeeDetails: Array<HRSHotelTaxAndFeeDetail> = emptyArray()
)
