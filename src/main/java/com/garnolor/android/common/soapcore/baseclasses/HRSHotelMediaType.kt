package com.garnolor.android.common.soapcore.baseclasses

import unnamed.ir6

/**
 * Because value defaults to null, Kotlin also generates a no-argument constructor.
 */
data class HRSHotelMediaType (

    @field:ir6(required = false)
    var value: String? = null,

    )
