package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * This class holds all video related hotel data.
 *
 * Each video consists of several "HRSHotelVideoChapter"s to structure the video's content.
 *
 */
@Default(DefaultType.FIELD, required = false)
data class HRSHotelVideo(
    /** Format of the video */
    var videoType: String? = null,
    /** Codec and container used by the video */
    var encoding: String? = null,
    /** Indicates the aspect ratio of the video */
    var aspectRatio: String? = null,
    /** total length of the video's content in milliseconds */
    var durationMillis: Long? = null,
    /** URL pointing to file in lower quality */
    var lowDefinitionURL: String? = null,
    /** URL pointing to file in highest quality available */
    var highDefinitionURL: String? = null,
    /** This container holds all chapters included in the video */
    @field:ElementList(
        entry = "videoChapters",
        inline = true,
        required = false
    ) var videoChapters: List<HRSHotelVideoChapter> = ArrayList()
)
