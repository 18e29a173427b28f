/*
 * Pairs separate settings for the full picture and its thumbnail, each written as a nested
 * element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Default

/**
 * Either configuration may be left out and then stays null.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelPictureCriterion(
        var pictureConfiguration: HRSHotelPictureConfiguration? = null,
        var thumbnailPictureConfiguration: HRSHotelPictureConfiguration? = null
)
