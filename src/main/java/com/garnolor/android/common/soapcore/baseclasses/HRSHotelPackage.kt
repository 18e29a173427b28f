/*
 * Holds a package read from XML, with a nested HRSHotelPackageType plus optional name and
 * description, null when absent.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelPackage (
    var packageType: HRSHotelPackageType? = null,
    var name: String? = null,
    var description: String? = null,
)
