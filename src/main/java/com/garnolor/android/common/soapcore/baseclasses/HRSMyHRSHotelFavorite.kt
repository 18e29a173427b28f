package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * The hotels a user keeps as favourites.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSMyHRSHotelFavorite(
        @field:ElementList(entry = "hotelKeys", inline = true, required = false)
        var hotelKeys: MutableList<String> = ArrayList(),
        var favoriteType: String? = null
)
