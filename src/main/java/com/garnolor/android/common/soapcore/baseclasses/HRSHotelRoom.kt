/*
 * Pairs a room type with a count; it can be bound to XML and written by Java serialization.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelRoom(
        var roomType: String? = null,
        var roomCount: Int? = null) : Serializable
{
    companion object {
        /**
         * Fixes the version Java serialization checks when reading, instead of one derived from
         * the class shape.
         */
        const val serialVersionUID = -90017818L
    }
}
