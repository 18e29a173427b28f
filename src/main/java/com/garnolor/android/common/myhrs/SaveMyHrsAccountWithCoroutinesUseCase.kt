package com.garnolor.android.common.myhrs

import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserPerson
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountSaveRequest
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CallResult
import unnamed.CallResults
import unnamed.MyHrsAccountManager
import unnamed.WebserviceOperationLandscape

/**
 * Saves the user's edited profile at the web service and reads the account again; the result is
 * false when the profile had nothing to save.
 */
class SaveMyHrsAccountWithCoroutinesUseCase(
    private val myHrsAccountManager: MyHrsAccountManager,
    private val webserviceOperationLandscape: WebserviceOperationLandscape
) {

    suspend fun save(profile: MyHrsProfile): CallResult<Boolean, HRSException> = withContext(Dispatchers.IO) {
        CallResults.call(webserviceOperationLandscape, HRSException::class.java) {
            if (profile == myHrsAccountManager.getProfile()) {
                return@call false
            }
            val account = HRSMyHRSUserAccount()
            account.user = profile.userName
            account.customerKey = profile.customerKey
            account.myHRSUserPerson = HRSMyHRSUserPerson(profile)
            it.execute<HRSResponse>(myHrsAccountManager.authorize(HRSMyHRSUserAccountSaveRequest(account)))
            myHrsAccountManager.sync()
            true
        }
    }
}
