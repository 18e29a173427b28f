package com.garnolor.android.common.soapcore.baseclasses

import unnamed.ir6

/**
 * Holds one nullable value, null until something assigns it.
 */
data class HRSHotelRoomDescriptionType(
    @field:ir6(required = false)
    var value: String? = null
)
