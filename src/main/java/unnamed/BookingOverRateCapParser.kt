package unnamed

import com.garnolor.android.common.corporate.CorporateBookingClientConfigWrapper

/**
 * Reads the company's price limit policy: without one the limit is not fetched; with one, a booking
 * above the limit needs a reason, chosen from the company's reasons when it lists some, else typed.
 */
class BookingOverRateCapParser(corporateDataProvider: CorporateDataProvider) {

    private val configuration = CorporateBookingClientConfigWrapper(corporateDataProvider)

    fun shouldFetchPriceLimit(hrsDealsMode: Boolean): Boolean =
        !hrsDealsMode && configuration.getPriceLimitPolicyHandling().isNotEmpty()

    fun reasonSource(): ReasonSource {
        if (configuration.getPriceLimitPolicyHandling().isEmpty()) {
            return ReasonSource.Empty
        }
        val reasons = configuration.getPriceLimitExceptionReasons()
        return if (reasons.reason.isNullOrEmpty()) ReasonSource.FreeText else ReasonSource.Spinner(reasons)
    }
}
