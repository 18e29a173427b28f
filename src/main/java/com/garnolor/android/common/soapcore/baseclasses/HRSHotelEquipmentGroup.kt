/*
 * Groups equipment entries under an optional category. The entries appear as repeated inline
 * equipments elements, and the list defaults to empty rather than null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelEquipmentGroup (var category: String? = null, @field:ElementList(entry = "equipments", inline = true, required = false)
var equipments: List<HRSHotelEquipment> = ArrayList()) : Serializable {
    companion object {
        /**
         * Fixed serialization id for this class.
         */
        private const val serialVersionUID = -2021898217L
    }
}
