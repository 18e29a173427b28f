/*
 * Holds a stored credit card's key, holder, number, organisation and validity as mapped from XML,
 * and can scrub them in place through StringUtils.anonymize.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(required = false, value = DefaultType.FIELD)
data class MyHRSCreditCard (
        var creditCardKey: String? = null,
        var cardHolder: String? = null,
        var number: String? = null,
        var organisation: HRSCreditCardOrganisationType? = null,
        var valid: String? = null
) {
    /**
     * With includeDetails false only the number changes; with true the key, holder, validity and
     * organisation value change too.
     */
    fun removePersonalData(includeDetails: Boolean) {
        number = StringUtils.anonymize(number)
        if (includeDetails) {
            creditCardKey = StringUtils.anonymize(creditCardKey)
            cardHolder = StringUtils.anonymize(cardHolder)
            valid = StringUtils.anonymize(valid)
            // A null organisation is skipped; otherwise its value is replaced on the existing
            // object.
            organisation?.let { it.value = StringUtils.anonymize(it.value) }
        }
    }
}
