/*
 * Maps one reason element through Simple XML; every field binds by default, and a missing element
 * leaves it null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSReason (
        var id: HRSIdType? = null,
        var position: Int? = null,
        var reasonNumber: Int? = null,
        var text: HRSIdType? = null
) {
    /**
     * Gives the text's value, or an empty string when text or its value is null.
     */
    override fun toString(): String {
        return text?.value ?: ""
    }
}
