/*
 * Wraps one optional string, mapped from a child element named after the field.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Element

data class HRSHotelApproachKey(@field:Element(required = false) var value: String? = null) : Serializable {
    companion object {
        const val serialVersionUID = -90000031L
    }
}
