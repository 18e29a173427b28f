package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelCustomerNotification(
        var type: String? = null,

        var address: String? = null
) {
    /**
     * Masks the address.
     * @param removePersonal whether the data needs to be removed or not. If it is true then it removes the data.
     */
    fun removePersonalData(removePersonal: Boolean) {
        // When removePersonal is false, the address is left exactly as it was.
        if (removePersonal) {
            address = StringUtils.anonymize(address)
        }
    }
}
