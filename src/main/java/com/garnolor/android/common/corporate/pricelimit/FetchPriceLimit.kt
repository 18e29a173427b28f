/*
 * Builds a corporate price-limit request and runs it through the webservice landscape. The request
 * takes the hotel's country, location id and geo position, plus the main customer key. The reply
 * is narrowed to the customer price limit. Missing hotel details do not count as an error: a
 * warning is logged and Success(null) is returned. A Failure from CallResults.call is passed on
 * with its error. A successful reply of another response type, or one without a limit, becomes
 * Success(null).
 */
package com.garnolor.android.common.corporate.pricelimit

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIPriceLimitRequest
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIPriceLimitResponse
import unnamed.CallResults
import unnamed.CallResult
import unnamed.CustomerKeyHelper
import unnamed.Log2
import unnamed.LogTags
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines
import unnamed.WebserviceOperationLandscape

/**
 * Fetches the corporate price limit for the location of the given hotel.
 */
class FetchPriceLimit(
    private val webserviceOperationLandscape: WebserviceOperationLandscape,
    private val customerKeyHelper: CustomerKeyHelper,
) : UseCaseWithoutCoroutines<HRSHotelDetail?, CallResult<HRSPrice?, HRSException>> {

    override fun execute(detail: HRSHotelDetail?): CallResult<HRSPrice?, HRSException> {
        if (detail == null) {
            Log2.w(
                LogTags.tagFor(this),
                "trying to fetch corporate price limit when hotel details is not available"
            )
            return CallResult.Success(null)
        }

        val request = HRSCIPriceLimitRequest()

        // HOTEL LOCATION
        val location = HRSLocation().apply {
            iso3Country = detail.iso3Country
            locationId = detail.locationId
            geoPosition = detail.geoPosition
        }

        request.location = location
        request.mainCustomerKey = customerKeyHelper.getCustomerKey(false)

        // The landscape result is mapped into a new CallResult whose value type is HRSPrice?, so
        // even a Failure is rebuilt around the same error.
        return when (val result =
            CallResults.call(
                webserviceOperationLandscape,
                HRSException::class.java
            ) { operationLandscape -> operationLandscape.execute<HRSResponse>(request) }) {
            is CallResult.Success -> {
                // The call is typed only as HRSResponse, so as? is used; any other response
                // subtype yields null instead of throwing a ClassCastException.
                val response: HRSCIPriceLimitResponse? =
                    result.value as? HRSCIPriceLimitResponse
                CallResult.Success(response?.priceLimitCustomer ?: null)
            }

            is CallResult.Failure -> CallResult.Failure(result.error)
        }
    }
}
