package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * HRSCIMedia contains information about a single HRSCIMedia instance.
 *
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCIMedia(

    /**
     * HRSCIMedia type.
     */
    var type: String? = null,

    /**
     * Width of HRSCIMedia element.
     */
    var mediaWidth: Int? = null,

    /**
     * Height of HRSCIMedia element.
     */
    var mediaHeight: Int? = null,

    /**
     * Location of the HRSCIMedia element.
     */
    var mediaURL: String? = null
)
