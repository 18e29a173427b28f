/*
 * Holds one reservation guest's title and name parts as an XML-mapped object with all fields
 * optional; it can overwrite its own names in place.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(required = false, value = DefaultType.FIELD)
data class HRSMyHRSHotelReservationPerson(
        var title: String? = null,
        var firstName: String? = null,
        var middleName: String? = null,
        var lastName: String? = null) {

    fun removePersonalData(hideAndroidPII: Boolean) {
        // With the flag false nothing changes; title is never passed to maskValue.
        if (hideAndroidPII) {
            firstName = StringUtils.maskValue(firstName)
            lastName = StringUtils.maskValue(lastName)
            middleName = StringUtils.maskValue(middleName)
        }
    }
}
