/*
 * Changes the MyHRS account password by passing the old and new password from the params to the
 * account manager inside CallResults.call, which also receives the manager and HRSException, and
 * returns a CallResult of Unit or HRSException.
 */
package com.garnolor.android.myhrs.account.logindetails

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import unnamed.CallResult
import unnamed.CallResults
import unnamed.ChangeMyHrsPasswordParams
import unnamed.MyHrsAccountManager
import unnamed.UseCase

class ChangeMyHrsPasswordUseCase(private val myHrsAccountManager: MyHrsAccountManager) :
    UseCase<ChangeMyHrsPasswordParams, CallResult<Unit, HRSException>> {

    override fun execute(param: ChangeMyHrsPasswordParams): CallResult<Unit, HRSException> {
        return CallResults.call(myHrsAccountManager, HRSException::class.java) {
            myHrsAccountManager.changePassword(param.oldPassword, param.newPassword)
        }
    }
}
