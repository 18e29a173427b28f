/*
 * Collects the reason entries of a parent XML element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(required = false, value = DefaultType.FIELD)
data class HRSReasons (
        @field:ElementList(entry = "reason", inline = true, required = false)
        var reason: List<HRSReason>? = ArrayList()
)
