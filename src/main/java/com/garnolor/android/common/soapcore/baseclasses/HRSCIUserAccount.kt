/*
 * Carries account sign-in data and linked person and newsletter objects, each field optional under
 * Simple XML, and can scrub personal values in place.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import unnamed.StringUtils
import org.simpleframework.xml.Default

@Default(
    value = DefaultType.FIELD,
    required = false
)
data class HRSCIUserAccount(
    var user: String? = null,
    var password: String? = null,
    var customerKey: String? = null,
    var myHRSUserPerson: HRSMyHRSUserPerson? = null,
    var myHRSNewsletter: HRSMyHRSNewsletter? = null,
    var userId: Int? = null,
    var velsarelToken: String? = null
) {

    /**
     * Changes this object in place. The password is always anonymized; userId, user and
     * velsarelToken only when includeIdentifiers is true.
     */
    fun removePersonalData(includeIdentifiers: Boolean) {
        // Identifiers are processed only on request, so the account can stay recognisable; userId
        // is set to null outright rather than passed through anonymize.
        if (includeIdentifiers) {
            userId = null
            user = StringUtils.anonymize(user)
            velsarelToken = StringUtils.anonymize(velsarelToken)
        }
        password = StringUtils.anonymize(password)
        // Passes the same flag on to the person object; the newsletter object is left unchanged.
        myHRSUserPerson?.removePersonalData(includeIdentifiers)
    }
}
