package com.garnolor.android.common.soapcore.baseclasses

import unnamed.ir6

/**
 * value has no default, so every constructor call must pass it, even as null.
 */
data class HRSHotelOrderCriterionOrderDirection (

    @field:ir6(required = false)
    var value: String?,

    )
