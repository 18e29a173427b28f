/*
 * Binds a hotel key to its optional hotel record for XML mapping.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Both fields are optional elements; missing ones stay null.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelSearchHotel(

    var hotelKey : String? = null

    ,var hotel : HRSHotel? = null

)
