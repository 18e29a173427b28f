/*
 * Holds a bonus card's number, holder names and type as an XML-mapped object, and can overwrite
 * the personal fields in place on request.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(value = DefaultType.FIELD, required = false)
data class HRSBonusCard(
    var cardNumber: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var cardType: String? = null
) {

    /**
     * Remove private information out of Object.
     */
     fun removePersonalData(cleanSensitiveData: Boolean) {
        // With the flag false nothing changes; cardType is never passed to anonymize, so it keeps
        // its value either way.
        if (cleanSensitiveData) {
            firstName = StringUtils.anonymize(firstName)
            lastName = StringUtils.anonymize(lastName)
            cardNumber = StringUtils.anonymize(cardNumber)
        }
    }
}
