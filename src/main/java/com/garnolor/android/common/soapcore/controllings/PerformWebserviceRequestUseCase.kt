/*
 * Exposes one webservice request as a use case without coroutines, so callers get a CallResult
 * typed on HRSResponse or HRSException instead of calling the operation landscape directly.
 */
package com.garnolor.android.common.soapcore.controllings

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines
import unnamed.CallResult
import unnamed.CallResults
import unnamed.WebserviceOperationLandscape

class PerformWebserviceRequestUseCase(val webserviceOperationLandscape: WebserviceOperationLandscape) : UseCaseWithoutCoroutines<HRSRequest, CallResult<HRSResponse, HRSException>> {

    /**
     * The explicit type argument makes the landscape's execute return HRSResponse for every
     * request type.
     */
    override fun execute(param: HRSRequest) = CallResults.call(webserviceOperationLandscape, HRSException::class.java) { it.execute<HRSResponse>(param) }

}
