/*
 * Carries the flags and cost center id that decide how a billing address is shown, edited and
 * filled from cost center data.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Every field is nullable, so a missing element simply stays null.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCIBillingAddressHandling(
    var hide: Boolean? = null,
    var readonly: Boolean? = null,
    var fillWithCostCenterAddress: Boolean? = null,
    var useCostCenterAddressInReservation: Boolean? = null,
    var costCenterId: String? = null
)
