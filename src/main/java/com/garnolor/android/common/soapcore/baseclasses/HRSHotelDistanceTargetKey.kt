/*
 * Wraps one optional value element, which stays null when missing.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSHotelDistanceTargetKey (@field:Element(required = false)
                                       var value: String? = null)
