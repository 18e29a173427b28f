/*
 * Moves the blocking SaveMyHrsAccountUseCase onto Dispatchers.IO so that a caller on the main
 * thread can suspend on it. The CallResult comes back unchanged.
 */
package com.garnolor.android.common.myhrs

import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CallResult

/** Saves the user's edited profile off the main thread (see [SaveMyHrsAccountUseCase]). */
class SaveMyHrsAccountWithCoroutinesUseCase(private val saveMyHrsAccountUseCase: SaveMyHrsAccountUseCase) {

    suspend fun save(profile: MyHrsProfile): CallResult<Boolean, HRSException> =
        withContext(Dispatchers.IO) { saveMyHrsAccountUseCase.execute(profile) }
}
