package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import unnamed.XmlRoot

/**
 * Main and thumbnail settings share one type; either may stay null.
 */
@XmlRoot(required = false, value = DefaultType.FIELD)
data class HRSHotelPictureCriterion(
        var pictureConfiguration: HRSHotelPictureConfiguration? = null,
        var thumbnailPictureConfiguration: HRSHotelPictureConfiguration? = null
)
