package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Describes a single section of an HRSHotelVideo.
 *
 */
@Default(DefaultType.FIELD, required = false)
data class HRSHotelVideoChapter(
    /** Information about the content displayed in the chapter */
    var chapterType: HRSHotelVideoChapterType? = null,
    /** Defines the start of the chapter in the video in milliseconds */
    var startTimeMillis: Long? = null
)
