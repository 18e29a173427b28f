package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * One tax or fee of an offer with its total amount.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelTaxAndFeeDetail(
        var type: String? = null,
        var amountTotalCustomer: HRSPrice? = null
)
