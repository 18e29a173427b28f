package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * One vote of a user rating: the rated aspect and its value.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelRatingVote(
        var ratingType: String? = null,
        var ratingValue: Int? = null
)
