/*
 * Holds payment card data bound by Simple XML; removePersonalData changes fields in place, passing
 * number and securityCode through anonymize on every call, and holder, valid, organisation value
 * and stored key only when includeIdentifiers is true.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import unnamed.StringUtils
import org.simpleframework.xml.Default

@Default(
    value = DefaultType.FIELD,
    required = false
)
data class HRSCreditCard(
    var cardHolder: String? = null,
    var number: String? = null,
    var organisation: HRSCreditCardOrganisationType? = null,
    var valid: String? = null,
    var securityCode: String? = null,
    var storedCreditCardType: String? = null,
    var storedCreditCardKey: String? = null
) {

    fun removePersonalData(includeIdentifiers: Boolean) {
        number = StringUtils.anonymize(number)
        securityCode = StringUtils.anonymize(securityCode)

        if (includeIdentifiers) {
            cardHolder = StringUtils.anonymize(cardHolder)
            valid = StringUtils.anonymize(valid)
            // Changes the organisation object itself rather than a copy; a null organisation is
            // skipped.
            organisation?.apply { value = StringUtils.anonymize(value) }
            storedCreditCardKey = StringUtils.anonymize(storedCreditCardKey)
        }
    }
}
