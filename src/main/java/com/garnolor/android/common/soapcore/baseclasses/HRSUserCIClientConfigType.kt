/*
 * Holds two client flags mapped from XML; each stays false when its element is missing.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSUserCIClientConfigType (
        var forceUserLogin: Boolean = false,
        var forceAuthenticatedUserForBooking: Boolean = false
)
