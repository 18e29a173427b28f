/*
 * Carries one hotel media item read from XML: id, nested type, main-media flag, and thumbnail,
 * full and maximum sizes with URLs.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Every field maps by name and is optional, so absent elements stay null.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelMedia (
    var mediaId: String? = null,
    var type: HRSHotelMediaType? = null,
    var location: String? = null,
    var mainMedia: Boolean? = null,
    var thumbnailWidth: Int? = null,
    var thumbnailHeight: Int? = null,
    var thumbnailURL: String? = null,
    var mediaWidth: Int? = null,
    var mediaHeight: Int? = null,
    var mediaURL: String? = null,
    var hdContentAvailable: Boolean? = null,
    var maxWidth: Int? = null,
    var maxHeight: Int? = null,
)
