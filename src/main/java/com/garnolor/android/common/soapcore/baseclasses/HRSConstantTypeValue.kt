package com.garnolor.android.common.soapcore.baseclasses

import java.util.ArrayList
import org.simpleframework.xml.DefaultType
import unnamed.uq6
import unnamed.xq6

@uq6(
    value = DefaultType.FIELD,
    required = false
)
/**
 * values defaults to an empty list rather than null, so it can be iterated without a null check.
 */
data class HRSConstantTypeValue(
    var name: String? = null,
    var type: String? = null,
    @field:xq6(
        entry = "values",
        inline = true,
        required = false
    ) var values: List<String> = ArrayList()
)
