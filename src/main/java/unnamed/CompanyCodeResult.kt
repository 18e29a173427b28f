package unnamed

/** What a company code stands for: a company set up with its customer key, or a company sign-in (Cognito). */
sealed class CompanyCodeResult {

    data class Corporate(val mainKey: String, val name: String) : CompanyCodeResult()

    data class Cognito(val clientId: String?, val companyCode: String?, val userPoolId: String?) : CompanyCodeResult()
}
