/*
 * Runs the password-change use case from a coroutine by moving it to the IO dispatcher, and
 * returns its CallResult unchanged.
 */
package com.garnolor.android.myhrs.account.logindetails

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CallResult
import unnamed.ChangeMyHrsPasswordParams
import unnamed.CoroutineUseCase

class ChangeMyHrsPasswordWithCoroutinesUseCase(private val changeMyHrsPasswordUseCase: ChangeMyHrsPasswordUseCase) :
    CoroutineUseCase<ChangeMyHrsPasswordParams, Unit, HRSException> {

    override suspend fun execute(params: ChangeMyHrsPasswordParams): CallResult<Unit, HRSException> =
        withContext(Dispatchers.IO) {
            changeMyHrsPasswordUseCase.execute(params)
        }
}
