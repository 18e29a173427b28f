/*
 * Wraps a video chapter's content type as one optional XML element string.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

/**
 * A missing value element leaves value null instead of failing parsing.
 */
data class HRSHotelVideoChapterType(
    @field:Element(required = false) var value: String? = null
)
