/*
 * Wraps one optional string that Simple XML reads from an optional element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSHotelPackageType(
        @field:Element(required = false)
        var value: String? = null
)
