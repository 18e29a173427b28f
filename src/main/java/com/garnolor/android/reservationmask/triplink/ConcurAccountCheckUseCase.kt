/*
 * Asks the webservice whether the orderer is a valid Triplink user. A validate-user request is
 * built from the client's company id and the orderer's email and name. It runs through
 * CallResults.call, which wraps the answer as a CallResult. A response of another type, or a null
 * valid flag, yields false.
 */
package com.garnolor.android.reservationmask.triplink

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import com.garnolor.android.common.soapcore.baseclasses.request.HRSTriplinkValidateUserRequest
import com.garnolor.android.common.soapcore.baseclasses.response.HRSTriplinkValidateUserResponse

import unnamed.CallResult
import unnamed.CorporateDataProvider
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines
import unnamed.WebserviceOperationLandscape
import unnamed.CallResults

class ConcurAccountCheckUseCase(
    private val webserviceOperationLandscape: WebserviceOperationLandscape,
    private val corporateDataProvider: CorporateDataProvider
) : UseCaseWithoutCoroutines<HRSHotelPerson, CallResult<Boolean, HRSException>> {

    override fun execute(orderer: HRSHotelPerson): CallResult<Boolean, HRSException> {
        val request = HRSTriplinkValidateUserRequest().apply {
            // If there is no client, the id is sent as null.
            hrsId = corporateDataProvider.getClient()?.companyId
            email = orderer.email
            firstName = orderer.firstName
            lastName = orderer.lastName
        }
        // The lambda's Boolean becomes the success value, and false is what the fragment treats as
        // "account does not exist".
        return CallResults.call(webserviceOperationLandscape, HRSException::class.java) { operationLandscape ->
            (operationLandscape.execute<HRSResponse>(request) as? HRSTriplinkValidateUserResponse)?.valid ?: false
        }
    }
}
