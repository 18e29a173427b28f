/*
 * Groups client type, key and password with a customer key; Simple XML binds each field and
 * requires none.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Default

@Default(
    value = DefaultType.FIELD,
    required = false
)
data class HRSCredentials(
    var clientType: String? = null,
    var clientKey: String? = null,
    var clientPassword: String? = null,
    var customerKey: String? = null
)
