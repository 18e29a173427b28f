package unnamed

import android.content.Context
import com.garnolor.android.R
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIClientConfigurationRequest
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIClientConfigurationResponse
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines

/**
 * Looks a company code up with the web service: a code that is a company's main customer key
 * gives that company and its name, or its sign-in at the hosted sign-in (Cognito) where the company
 * names one; an unknown code fails as a wrong code.
 */
class CheckCompanyCodeUseCase(private val webservice: WebserviceOperationLandscape, private val context: Context) :
        UseCaseWithoutCoroutines<String?, CallResult<CompanyCodeResult, HRSException>> {

    override fun execute(param: String?): CallResult<CompanyCodeResult, HRSException> = try {
        val client = webservice.execute<HRSCIClientConfigurationResponse>(HRSCIClientConfigurationRequest(param)).ciClient
        if (client == null) {
            CallResult.Failure(HRSException(null, context.getString(R.string.Ci_Config_Error_Reason_CustomerId)))
        } else if (client.clientType == "COGNITO") {
            CallResult.Success(CompanyCodeResult.Cognito(client.shortName, param, null))
        } else {
            CallResult.Success(CompanyCodeResult.Corporate(param!!, client.companyName ?: client.name ?: param))
        }
    } catch (e: HRSException) {
        CallResult.Failure(e)
    }
}
