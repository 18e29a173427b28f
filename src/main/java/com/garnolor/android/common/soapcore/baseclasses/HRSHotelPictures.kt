/*
 * Groups the pictures returned for one hotel under that hotel's key.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Default

/**
 * Being inline, each picture is a repeated pictures element with no wrapper; if none appear, the
 * list stays empty, not null.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelPictures(
        var hotelKey: String? = null,
        @field:ElementList(entry = "pictures", inline = true, required = false)
        var pictures: List<HRSHotelPicture> = ArrayList()
)
