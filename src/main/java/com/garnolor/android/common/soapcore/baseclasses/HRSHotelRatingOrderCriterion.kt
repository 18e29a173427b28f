package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Order of the ratings asked for: a key such as the rating date and the direction.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelRatingOrderCriterion(
        var orderKey: String? = null,
        var orderDirection: String? = null
)
