/*
 * Holds the user name and password for XML requests, and can overwrite them in place with
 * asterisked values.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.asterisked

@Default(required = false, value = DefaultType.FIELD)
data class HRSMyHRSCredentials(
        var user: String? = null,
        var password: String? = null
) {

    /**
     * Changes this instance: the password always goes through asterisked(), and the user name only
     * when removeUser is true.
     */
    fun removePersonalData(removeUser: Boolean) {
        if (removeUser) {
            user = user.asterisked()
        }
        password = password.asterisked()
    }
}
