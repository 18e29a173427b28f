/*
 * Runs the account log-out and turns its outcome into UI events. triggerLogOut fires
 * logOutTrigger, whose switchMap runs LogOutUseCase as a one-time task and yields a Boolean
 * success flag in logOutLiveData. That one stream feeds both the failure dialog event and the
 * post-logout toast action. Two state values take their starting values from the loyalty programs
 * manager and the Cognito helper at construction.
 */
package com.garnolor.android.myhrs.account

import androidx.lifecycle.LiveData
import com.garnolor.android.R
import com.garnolor.android.common.cognito.AWSCognitoHelper
import com.garnolor.android.common.viewmodel.livedata.filter
import com.garnolor.android.common.viewmodel.livedata.map
import com.garnolor.android.common.viewmodel.livedata.mapToOneTimeAction
import com.garnolor.android.common.viewmodel.livedata.mapToOneTimeEvent
import com.garnolor.android.common.viewmodel.livedata.switchMap
import com.garnolor.android.common.viewmodel.livedata.withInitialValue
import com.garnolor.android.common.viewmodel.tasks.toOneTimeTask
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager
import unnamed.BaseViewModel
import unnamed.LogOutUseCase
import unnamed.LoyaltyProgramsManager
import unnamed.StateLiveData
import unnamed.TriggerLiveData

class AccountFragmentViewModel(
    private val corporateConfigurationProcessManager: CorporateConfigurationProcessManager,
    loyaltyProgramsManager: LoyaltyProgramsManager,
    awsCognitoHelper: AWSCognitoHelper,
    private val logOutUseCase: LogOutUseCase
) : BaseViewModel() {

    private val logOutTrigger = TriggerLiveData()

    /**
     * Read once when the view model is created; nothing in this class updates it afterwards.
     */
    val loyaltyProgramsCardShown = StateLiveData<Boolean>().withInitialValue(loyaltyProgramsManager.hasLoyaltyPrograms())

    /**
     * LiveData used to identify if a user is already logged out
     */
    val loggedOut = StateLiveData<Boolean>().withInitialValue(awsCognitoHelper.isLoggedIn().not())

    private val logOutLiveData: LiveData<Boolean> = logOutTrigger.switchMap {
        runTask(logOutUseCase.toOneTimeTask())
    }

    /**
     * An active corporate account selects the cancel message; otherwise the delete message is
     * returned.
     */
    fun getLogOutWarningMessage(): Int {
        return if (corporateConfigurationProcessManager.hasActiveCorporateAccount()) {
            R.string.corp_closed_shop_logout_warning_dialog_config_cancel_message
        } else {
            R.string.corp_closed_shop_logout_warning_dialog_company_config_delete_message
        }
    }

    /**
     * Show a dialog on failure of log out.
     */
    val showLogOutWarningDialogEvent = logOutLiveData.filter { logOutSuccess ->
        !logOutSuccess
    }.map {
        // The resource id is chosen at the time of each failed log-out, so it reflects the
        // corporate account state at that moment.
        getLogOutWarningMessage()
    }.mapToOneTimeEvent()

    /**
     * Display a message as toast upon the completion of log out
     */
    val showToastAfterLogout = logOutLiveData.mapToOneTimeAction { it }

    fun triggerLogOut() {
        logOutTrigger.trigger()
    }
}
