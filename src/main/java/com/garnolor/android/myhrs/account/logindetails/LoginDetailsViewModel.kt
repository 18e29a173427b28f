/*
 * Holds the state of a password-change form: two editable password fields, the stored username,
 * and error and submission flags for the form. notifyInputChanged recomputes whether anything has
 * been typed, which selects either an exit-dialog action or a close action. submit runs
 * validateInput first, and only when it passes fires the hide-keyboard and change-password
 * triggers. The change-password trigger runs the use case with the current field values, and its
 * result state drives the loading, success, failure and old-password error outputs.
 */
package com.garnolor.android.myhrs.account.logindetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnolor.android.common.viewmodel.livedata.filter
import com.garnolor.android.common.viewmodel.livedata.map
import com.garnolor.android.common.viewmodel.livedata.mapToMutable
import com.garnolor.android.common.viewmodel.livedata.mapToOneTimeAction
import com.garnolor.android.common.viewmodel.livedata.switchMap
import com.garnolor.android.common.viewmodel.livedata.withInitialValue
import com.garnolor.android.common.viewmodel.tasks.toOneTimeTask
import unnamed.BaseViewModel
import unnamed.ChangeMyHrsPasswordParams
import unnamed.MyHrsAccountManager
import unnamed.OneTimeAction
import unnamed.PasswordChangeState
import unnamed.PasswordRules
import unnamed.Trigger

class LoginDetailsViewModel(
    myHrsAccountManager: MyHrsAccountManager,
    private val changeMyHrsPasswordUseCase: ChangeMyHrsPasswordWithCoroutinesUseCase
) : BaseViewModel() {

    val oldPassword: MutableLiveData<String> = MutableLiveData()
    val newPassword: MutableLiveData<String> = MutableLiveData()
    val username: LiveData<String> = MutableLiveData<String>().withInitialValue(myHrsAccountManager.getUsername() ?: "")

    val oldPasswordEmpty = MutableLiveData<Boolean>().withInitialValue(false)
    val newPasswordError = MutableLiveData<Boolean>().withInitialValue(false)
    val submitted: MutableLiveData<Boolean> = MutableLiveData<Boolean>().withInitialValue(false)

    private val dataChangedEvent = Trigger()
    private val changePasswordEvent = Trigger()
    private val hideKeyboardTrigger = Trigger()
    /**
     * The lambda reads both fields directly instead of observing them, so edits count only once
     * notifyInputChanged fires dataChangedEvent.
     */
    private val isDataAvailable: LiveData<Boolean> =
        dataChangedEvent.map { !oldPassword.value.isNullOrEmpty() || !newPassword.value.isNullOrEmpty() }

    /**
     * These two predicates are complements: typed data asks for the exit dialog, while an empty
     * form asks to close.
     */
    val showExitDialogEvent: LiveData<OneTimeAction> = isDataAvailable.mapToOneTimeAction { it }
    val closeScreenEvent: LiveData<OneTimeAction> = isDataAvailable.mapToOneTimeAction { !it }
    val hideKeyboardEvent: LiveData<OneTimeAction> = hideKeyboardTrigger.mapToOneTimeAction { true }

    private val changePasswordResult: LiveData<PasswordChangeState> =
        changePasswordEvent
            .switchMap {
                // The field values are read when the trigger fires, right after validation passed
                // in submit.
                runTask(changeMyHrsPasswordUseCase.toOneTimeTask(ChangeMyHrsPasswordParams(oldPassword.value, newPassword.value)))
            }
            .map(PasswordChangeState::from)

    val showLoading: LiveData<Boolean> = changePasswordResult.map { it is PasswordChangeState.Loading }
    val changePasswordSucceededEvent: LiveData<OneTimeAction> = changePasswordResult.mapToOneTimeAction { it is PasswordChangeState.Succeeded }
    val changePasswordFailedEvent: LiveData<OneTimeAction> = changePasswordResult.mapToOneTimeAction { it is PasswordChangeState.Failed }
    /**
     * Mutable so that validateInput can also set it locally, not only from a server result.
     */
    val oldPasswordError: MutableLiveData<Boolean> = changePasswordResult.filter { it is PasswordChangeState.OldPasswordError }.mapToMutable { true }

    fun notifyInputChanged() {
        dataChangedEvent.fire()
    }

    /**
     * Example: an empty old password with an invalid new one sets oldPasswordEmpty true and
     * newPasswordError false and returns false; with the old password present, newPasswordError
     * becomes true instead.
     */
    fun validateInput(): Boolean {
        var passed = true
        val oldPasswordMissing = oldPassword.value.isNullOrEmpty()
        var newPasswordInvalid = false

        if (oldPasswordMissing) {
            oldPasswordError.setValue(true)
            passed = false
        }

        if (!PasswordRules.isValid(newPassword.value)) {
            // The new password error is only flagged once the old password is present
            newPasswordInvalid = !oldPasswordMissing
            passed = false
        }

        // The flags are written only on failure, so a passing call leaves earlier error flags as
        // they were.
        if (!passed) {
            newPasswordError.setValue(newPasswordInvalid)
            oldPasswordEmpty.setValue(oldPasswordMissing)
        }

        return passed
    }

    fun submit() {
        // Set before validation, so it stays true even when the input is rejected.
        submitted.value = true

        if (validateInput()) {
            hideKeyboardTrigger.fire()
            changePasswordEvent.fire()
        }
    }
}
