package unnamed

import com.garnolor.android.common.cognito.AWSCognitoHelper

/**
 * Logs the user out of myHRS and the company sign-in; false when a company configuration is
 * active, which the user has to be warned about before it is dropped with the logout.
 */
class LogOutUseCase(
    private val myHrsAccountManager: MyHrsAccountManager,
    private val corporateDataProvider: CorporateDataProvider,
    private val awsCognitoHelper: AWSCognitoHelper
) : UnitUseCase<Boolean> {

    override fun execute(params: Unit): Boolean {
        if (corporateDataProvider.isCorporateConfigured()) {
            return false
        }
        myHrsAccountManager.logout()
        awsCognitoHelper.signOut()
        return true
    }
}
