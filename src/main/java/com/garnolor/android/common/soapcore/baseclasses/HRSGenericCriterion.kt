/*
 * Holds one key and value pair, both read by Simple XML from optional field elements.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSGenericCriterion(
    var key: String? = null,
    var value: String? = null)
