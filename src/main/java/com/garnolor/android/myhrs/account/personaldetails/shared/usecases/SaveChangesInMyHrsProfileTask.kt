/*
 * Builds a coroutine task that reports a profile save as a stream of SaveState values. Validity is
 * checked before completeness, and each failed check emits one state and ends the task without
 * saving. Otherwise it emits Saving, saves the updated profile, and emits Success or Failure from
 * the call result.
 */
package com.garnolor.android.myhrs.account.personaldetails.shared.usecases

import com.garnolor.android.common.myhrs.SaveMyHrsAccountWithCoroutinesUseCase
import unnamed.CallResult
import unnamed.CoroutineTask
import unnamed.MyHrsAccountEditorComposite

class SaveChangesInMyHrsProfileTask(
    private val saveMyHrsAccountUseCase: SaveMyHrsAccountWithCoroutinesUseCase
) {

    fun getTask(myHrsAccountEditorComposite: MyHrsAccountEditorComposite): CoroutineTask<SaveState> = CoroutineTask {
        if (!myHrsAccountEditorComposite.isValid()) {
            emit(SaveState.InvalidData)
            return@CoroutineTask
        }
        if (!myHrsAccountEditorComposite.isComplete()) {
            emit(SaveState.IncompleteData)
            return@CoroutineTask
        }

        emit(SaveState.Saving)

        val updatedMyHrsProfile = myHrsAccountEditorComposite.updatedProfile()
        // The save result decides the final state: Success carries the returned flag, and Failure
        // carries the error code.
        emit(
            when (val result = saveMyHrsAccountUseCase.save(updatedMyHrsProfile)) {
                is CallResult.Success -> SaveState.Success(result = result.value)
                is CallResult.Failure -> SaveState.Failure(code = result.error.code)
            }
        )
    }

    sealed class SaveState {
        object Saving : SaveState()
        object InvalidData : SaveState()
        object IncompleteData : SaveState()
        data class Success(val result: Boolean) : SaveState()
        /**
         * The code defaults to null when none is given.
         */
        data class Failure(val code: Int? = null) : SaveState()
    }
}
