/*
 * Turns an edited MyHrsProfile into an HRSMyHRSUserAccount and sends it in an authorized save
 * request through the executor that CallResults.call passes to the block. It then asks the account
 * manager to sync, and the block's Boolean becomes the CallResult. It blocks the calling thread;
 * the coroutine variant runs it on Dispatchers.IO.
 */
package com.garnolor.android.common.myhrs

import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.soapcore.baseclasses.HRSBonusCard
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserPerson
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountSaveRequest
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines
import unnamed.CallResult
import unnamed.CallResults
import unnamed.MyHrsAccountManager
import unnamed.WebserviceOperationLandscape

/**
 * Saves the user's edited profile (person and bonus cards) at the web service and reads the account
 * again, on the caller's thread; the result is false when the profile had nothing to save.
 */
class SaveMyHrsAccountUseCase(
    private val myHrsAccountManager: MyHrsAccountManager,
    private val webserviceOperationLandscape: WebserviceOperationLandscape
) : UseCaseWithoutCoroutines<MyHrsProfile, @JvmSuppressWildcards CallResult<Boolean, HRSException>> {

    override fun execute(param: MyHrsProfile): CallResult<Boolean, HRSException> =
        CallResults.call(webserviceOperationLandscape, HRSException::class.java) {
            // Uses equals against the stored profile: an unchanged profile returns false without
            // any request.
            if (param == myHrsAccountManager.getProfile()) {
                return@call false
            }
            val account = HRSMyHRSUserAccount()
            account.user = param.userName
            account.customerKey = param.customerKey
            account.myHRSUserPerson = HRSMyHRSUserPerson(param)
            // Bonus cards are rebuilt field by field from the profile's cards.
            account.bonusCards = param.bonusCards.map { HRSBonusCard(it.cardNumber, it.firstName, it.lastName, it.cardType) }
            // The request passes through authorize before it is executed. sync runs only after
            // execute returns, so if execute throws, neither sync nor the true result is reached.
            it.execute<HRSResponse>(myHrsAccountManager.authorize(HRSMyHRSUserAccountSaveRequest(account)))
            myHrsAccountManager.sync()
            true
        }
}
