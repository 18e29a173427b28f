/*
 * Holds hotel approach data read from SOAP XML: an optional key and description, each left null
 * when its element is missing.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelApproach(
    var approachKey: HRSHotelApproachKey? = null,
    var description: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed so that Java-serialized instances stay compatible.
         */
        const val serialVersionUID = -90021938L
    }
}
