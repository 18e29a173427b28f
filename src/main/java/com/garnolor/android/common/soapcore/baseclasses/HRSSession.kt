/*
 * Carries a session key read from XML, left null when the element is absent.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSSession (
        var sessionKey: String? = null
)
