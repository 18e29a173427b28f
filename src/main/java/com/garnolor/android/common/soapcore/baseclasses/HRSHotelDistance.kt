/*
 * Binds one distance entry: a target key, its name and a distance number, each null when absent.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelDistance (var targetKey: HRSHotelDistanceTargetKey? = null, var targetName: String? = null, var distance: Int? = null)
