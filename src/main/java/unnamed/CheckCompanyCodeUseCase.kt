package unnamed

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIClientConfigurationRequest
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIClientConfigurationResponse
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines

/**
 * Looks a company code up with the web service: a code that is a company's main customer key
 * gives that company and its name; an unknown code fails.
 */
class CheckCompanyCodeUseCase(private val webservice: WebserviceOperationLandscape) :
        UseCaseWithoutCoroutines<String?, CallResult<CompanyCodeResult, HRSException>> {

    override fun execute(param: String?): CallResult<CompanyCodeResult, HRSException> = try {
        val client = webservice.execute<HRSCIClientConfigurationResponse>(HRSCIClientConfigurationRequest(param)).ciClient
        if (client == null) {
            CallResult.Failure(HRSException(-1, "unknown company code"))
        } else {
            CallResult.Success(CompanyCodeResult.Corporate(param!!, client.companyName ?: client.name ?: param))
        }
    } catch (e: HRSException) {
        CallResult.Failure(e)
    }
}
