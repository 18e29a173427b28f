package com.garnolor.android.common.soapcore.baseclasses

import unnamed.ir6

/**
 * Holds one optional value, which stays null when it is not set.
 */
data class HRSMyHRSNewsletter(
    @field:ir6(required = false)
    var value: String? = null
)
