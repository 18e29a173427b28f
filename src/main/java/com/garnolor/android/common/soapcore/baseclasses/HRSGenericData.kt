/*
 * Pairs a key with string values that Simple XML reads from repeated inline values elements; the
 * list defaults to null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(required = false, value = DefaultType.FIELD)
data class HRSGenericData(
    var key: String? = null,
    @field:ElementList(entry = "values", inline = true, required = false)
    var values: List<String?>? = null)
