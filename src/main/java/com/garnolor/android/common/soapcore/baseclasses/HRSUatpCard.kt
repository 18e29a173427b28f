/*
 * Holds a UATP card's number, expiry and holder as mapped from XML, and can pass them through
 * StringUtils.anonymize in place.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(required = false, value = DefaultType.FIELD)
data class HRSUatpCard (
        var number: String? = null,
        var validUntil: String? = null,
        var holder: String? = null
) {
    /**
     * The number is anonymized on every call; expiry and holder only when includeDetails is true.
     */
    fun removePersonalData(includeDetails: Boolean) {
        number = StringUtils.anonymize(number)
        if (includeDetails) {
            validUntil = StringUtils.anonymize(validUntil)
            holder = StringUtils.anonymize(holder)
        }
    }
}
