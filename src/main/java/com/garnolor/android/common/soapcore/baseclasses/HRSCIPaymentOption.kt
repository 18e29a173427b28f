/*
 * Payment option data mapped to XML through Simple XML field binding.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * With required = false, an absent element leaves its property null rather than failing
 * deserialization.
 */
@Default(DefaultType.FIELD, required = false)
data class HRSCIPaymentOption(
    var name: String? = null,

    var displayName: String? = null,

    var paymentChoice: String? = null,

    var paymentMode: String? = null,

    var paymentConfigurationType: String? = null,

    var paymentConfigurationId: String? = null,

    var usePaymentConfigurationIdInReservation: Boolean? = null,

    var creditCardId: String? = null
)
