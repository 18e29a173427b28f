/*
 * Wraps a media type string as one optional XML element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSHotelMediaType (

    @field:Element(required = false)
    var value: String? = null,

    )
