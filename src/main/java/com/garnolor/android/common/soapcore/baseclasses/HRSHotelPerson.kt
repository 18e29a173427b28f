/*
 * Holds a person's company, name, birth date, address and contact fields, each an optional element
 * read by Simple XML. After loading, removePersonalData can run those fields through
 * StringUtils.clear in place.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelPerson(
        var company: String? = null,

        var department: String? = null,

        var title: String? = null,

        var firstName: String? = null,

        var lastName: String? = null,

        var dateOfBirth: String? = null,

        var street: String? = null,

        var postalCode: String? = null,

        var city: String? = null,

        var phone: String? = null,

        var fax: String? = null,

        var email: String? = null

) {
    /**
     * Does nothing when the flag is false. When it is true, it changes this instance, so copies
     * taken earlier keep their values.
     */
    fun removePersonalData(removePersonalData: Boolean) {
        when {
            removePersonalData -> {
                // Title is the only field left untouched. Each other field is replaced by whatever
                // StringUtils.clear returns for it.
                company = StringUtils.clear(company)
                department = StringUtils.clear(department)
                firstName = StringUtils.clear(firstName)
                lastName = StringUtils.clear(lastName)
                dateOfBirth = StringUtils.clear(dateOfBirth)
                street = StringUtils.clear(street)
                postalCode = StringUtils.clear(postalCode)
                city = StringUtils.clear(city)
                phone = StringUtils.clear(phone)
                fax = StringUtils.clear(fax)
                email = StringUtils.clear(email)
            }
        }
    }
}
