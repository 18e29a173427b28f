/*
 * Serializable XML-bound pair of an amenity description and its key, both optional.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelEquipment (var description: String? = null, var amenityKey: String? = null) : Serializable {
    companion object {
        /**
         * Fixed id that Java serialization checks when reading instances back.
         */
        private const val serialVersionUID = -1938405505L
    }
}
