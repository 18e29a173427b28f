package com.garnolor.android.common.soapcore.baseclasses

import unnamed.ir6

/**
 * Holds one nullable string, null by default, so the class can be built without arguments.
 */
data class HRSHotelPaymentMode(
        @field:ir6(required = false)
        var value: String? = null
)
