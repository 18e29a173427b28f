/*
 * Holds a latitude and longitude, both nullable and read by Simple XML from optional field
 * elements; the class is Java-serializable.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * A geoposition.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSGeoPosition(
    var latitude: Double? = null,
    var longitude: Double? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -52303768754650L
    }
}
