/*
 * Holds the size, crop, quality, frame colour and protocol options for one hotel picture, mapped
 * to XML field by field.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Default

/**
 * Every field is optional, so a missing element leaves its property null; boxed Java types keep
 * absent numbers and flags apart from zero or false.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelPictureConfiguration(
        var width: java.lang.Integer? = null,
        var height: java.lang.Integer? = null,
        var cropMode: String? = null,
        var quality: String? = null,
        var frameColor: String? = null,
        var scaleUpToRequestedSize: java.lang.Boolean? = null,
        var useHTTP: java.lang.Boolean? = null
)
