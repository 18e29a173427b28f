/*
 * Describes a named, typed constant and its allowed values, read and written by Simple XML.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.util.ArrayList
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Default
import org.simpleframework.xml.ElementList

@Default(
    value = DefaultType.FIELD,
    required = false
)
data class HRSConstantTypeValue(
    var name: String? = null,
    var type: String? = null,
    @field:ElementList(
        entry = "values",
        inline = true,
        required = false
    ) var values: List<String> = ArrayList()
)
