/*
 * Holds one optional newsletter string bound to an XML element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSMyHRSNewsletter(
    @field:Element(required = false)
    var value: String? = null
)
