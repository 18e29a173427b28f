/*
 * Holds a billing address mapped by Simple XML with every field optional, and can replace its
 * personal fields in place with anonymized values.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils as PersonalDataUtils

@Default(DefaultType.FIELD, required = false)
data class HRSBillingAddress(
    var company: String? = null,
    var department: String? = null,
    var title: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var street: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var iso3Country: String? = null
) {
    /**
     * Runs only when enableOptimalMode is true: each field except title goes through anonymize and
     * the result is stored back. With false, the address is left unchanged.
     */
    fun removePersonalData(enableOptimalMode: Boolean) {
        if (enableOptimalMode) {
            company = PersonalDataUtils.anonymize(company)
            department = PersonalDataUtils.anonymize(department)
            firstName = PersonalDataUtils.anonymize(firstName)
            lastName = PersonalDataUtils.anonymize(lastName)
            street = PersonalDataUtils.anonymize(street)
            postalCode = PersonalDataUtils.anonymize(postalCode)
            city = PersonalDataUtils.anonymize(city)
            iso3Country = PersonalDataUtils.anonymize(iso3Country)
        }
    }
}
