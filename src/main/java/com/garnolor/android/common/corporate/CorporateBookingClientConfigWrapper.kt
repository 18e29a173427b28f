/*
 * Answers corporate booking questions from the booking configuration that CorporateConfigExtractor
 * reads through the injected provider. Every getter except isCorporateEnabled goes through
 * resolveCorporateValue. That method falls back to the caller's default when the user is not a
 * corporate client, corporate is disabled, no configuration exists, or the selector returns null.
 */
package com.garnolor.android.common.corporate

import com.garnolor.android.common.corporate.dao.CorporateClientBookingConfiguration
import com.garnolor.android.common.soapcore.baseclasses.HRSReasons
import unnamed.CorporateConfigExtractor
import unnamed.CorporateDataProvider

class CorporateBookingClientConfigWrapper(private val corporateDataProvider: CorporateDataProvider) {

    /**
     * private booking parameter can be available only for corporate users.
     */
    fun isCorporateEnabled(): Boolean {
        var isEnabled = false
        // Only the corporate-client check applies here; isCorporateDisabled is not consulted,
        // unlike in resolveCorporateValue.
        if (corporateDataProvider.isCorporateClient()) {
            val configuration = CorporateConfigExtractor.getBookingConfiguration(corporateDataProvider)
            isEnabled =
                (configuration?.isPrivateBookingsAllowed) ?: false // else should return false
        }
        return isEnabled
    }

    fun isRequireGuaranteedBooking(): Boolean {
        return resolveCorporateValue(defaultValue = false) {
            it.isRequireGuaranteedBooking
        }
    }

    fun getPriceLimitExceptionReasons(): HRSReasons {
        return resolveCorporateValue(defaultValue = HRSReasons()) {
            it.priceLimitExceptionReasons
        }
    }

    fun getPriceLimitPolicyHandling(): String {
        return resolveCorporateValue(defaultValue = "") {
            it.priceLimitPolicyHandling
        }
    }

    fun <T> resolveCorporateValue(
        defaultValue: T,
        onCorporateEnabled: (CorporateClientBookingConfiguration) -> T?,
    ): T {
        var value: T = defaultValue

        // The client check runs first, so for a non-client neither isCorporateDisabled nor the
        // configuration is read.
        if (!corporateDataProvider.isCorporateClient()) return value
        if (corporateDataProvider.isCorporateDisabled()) return value

        val configuration = CorporateConfigExtractor.getBookingConfiguration(corporateDataProvider)
        if (configuration != null) {
            // A null from the selector also gives the default: for example, a null
            // priceLimitPolicyHandling makes getPriceLimitPolicyHandling return "".
            value = onCorporateEnabled(configuration) ?: defaultValue
        }
        return value
    }
}
