/*
 * Holds access and ID tokens; Simple XML maps both fields, leaving absent ones null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSMyHRSSsoTokens(
    var accessToken: String? = null,
    var idToken: String? = null
)
