/*
 * Holds one hotel rating read from XML: its type, the person type, count, average and
 * recommendation percentage.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Missing elements leave fields null because required is false.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelRating(

        var ratingType: String? = null,

        var ratingPersonType: String? = null,

        var ratingCount: Int? = null,

        var averageRating: Double? = null,

        var recommendationRatePercent: Double? = null
)
