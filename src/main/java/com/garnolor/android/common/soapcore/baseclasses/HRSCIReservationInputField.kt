/*
 * Holds one entered reservation input value, keyed to its field description, for Simple XML field
 * binding.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * No field is required, so absent elements leave properties null.
 */
@Default(DefaultType.FIELD, required = false)
data class HRSCIReservationInputField(

    /**
     * Key from the [HRSCIReservationInputFieldDescription]
     */
    var inputFieldDescriptionKey: String? = null,

    /**
     * Value for corresponded - [inputFieldDescriptionKey]
     */
    var value: String? = null,

    var selectListValueKey: String? = null
)
