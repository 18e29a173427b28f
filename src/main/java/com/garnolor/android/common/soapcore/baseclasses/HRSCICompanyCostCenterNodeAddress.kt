/*
 * Holds a cost-center node's postal address for Simple XML binding.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * All six fields bind by name and may be missing, in which case they stay null.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCICompanyCostCenterNodeAddress(
    var country: String? = null,
    var city: String? = null,
    var street: String? = null,
    var zipCode: String? = null,
    var companyName: String? = null,
    var countryIsoCode: String? = null
)
