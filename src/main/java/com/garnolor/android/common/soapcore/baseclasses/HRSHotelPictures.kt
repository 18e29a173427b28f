package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import unnamed.XmlElementList
import unnamed.XmlRoot

/**
 * pictures defaults to an empty list rather than null, so callers can iterate without a check.
 */
@XmlRoot(required = false, value = DefaultType.FIELD)
data class HRSHotelPictures(
        var hotelKey: String? = null,
        @field:XmlElementList(entry = "pictures", inline = true, required = false)
        var pictures: List<HRSHotelPicture> = ArrayList()
)
