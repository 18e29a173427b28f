/*
 * Holds one payment configuration that Simple XML reads field by field. It has a nested payment
 * mode, identifying strings, an info text and a list of paid hotel services.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Every unannotated field becomes an optional element and stays null when absent. The paid
 * services are repeated inline entries with no wrapper, and the list stays empty if none appear.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelPaymentConfiguration(
        var paymentMode: HRSHotelPaymentMode? = null,
        var paymentConfigurationType: String? = null,
        var paymentConfigurationId: String? = null,
        var name: String? = null, var paymentInfoText: String? = null,

        @field:ElementList(entry = "paidHotelServices", inline = true, required = false)
        var paidHotelServices: MutableList<String> = mutableListOf()
)
