/*
 * Pairs a hotel key with its detail for XML binding, each optional and null by default.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelDetailSearchHotel(
        var hotelKey: String? = null, var hotelDetail: HRSHotelDetail? = null)
