/*
 * Re-logs in the current account synchronously and returns the outcome as a CallResult typed on
 * HRSException.
 */
package com.garnolor.android.common.myhrs.relogin

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import unnamed.CallResult
import unnamed.CallResults
import unnamed.MyHrsAccountManager
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines

class MyHrsReloginUseCase(
    private val myHrsAccountManager: MyHrsAccountManager
) : UseCaseWithoutCoroutines<String, CallResult<Unit, HRSException>> {
    override fun execute(param: String): CallResult<Unit, HRSException> {
        return CallResults.call(myHrsAccountManager, HRSException::class.java) {
            // The use case parameter goes to relogin along with currentUser, read at the time
            // execute runs.
            myHrsAccountManager.relogin(myHrsAccountManager.currentUser(), param)
        }
    }
}
