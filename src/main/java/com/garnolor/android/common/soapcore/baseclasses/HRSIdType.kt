/*
 * Wraps an optional XML identifier string; isValid is true only when a value is present and has at
 * most 36 characters.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Element

data class HRSIdType(
    @field:Element(required = false)
    var value: String? = null
) {

    val isValid: Boolean
        get() = (value?.length ?: Int.MAX_VALUE) <= 36

}
