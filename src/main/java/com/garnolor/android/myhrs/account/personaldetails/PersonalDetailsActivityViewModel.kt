/*
 * Runs the personal details screen's edit and save flow. Two triggers start coroutine tasks on the
 * shared editor composite: one checks for unsaved changes and the other saves them. Their results
 * become one-time events that the screen observes. Every save event comes from one stream of
 * states built by ProfileSaveState.from. The relogin observable is registered at construction and
 * must be released through dispose().
 */
package com.garnolor.android.myhrs.account.personaldetails

import androidx.lifecycle.LiveData
import com.garnolor.android.common.viewmodel.livedata.map
import com.garnolor.android.common.viewmodel.livedata.mapToOneTimeAction
import com.garnolor.android.common.viewmodel.livedata.switchMap
import com.garnolor.android.common.viewmodel.livedata.zip
import com.garnolor.android.myhrs.account.personaldetails.shared.SharedPersonalDetailsViewModel
import com.garnolor.android.myhrs.account.personaldetails.shared.usecases.SaveChangesInMyHrsProfileTask
import unnamed.BaseViewModel
import unnamed.CoroutineTask
import unnamed.OneTimeAction
import unnamed.ProfileSaveState
import unnamed.ReloginBroadcastReceiverObservable
import unnamed.TriggerLiveData

class PersonalDetailsActivityViewModel(
    private val sharedPersonalDetailsViewModel: SharedPersonalDetailsViewModel,
    private val reloginBroadcastReceiverObservable: ReloginBroadcastReceiverObservable,
    private val saveChangesInMyHrsProfileTask: SaveChangesInMyHrsProfileTask
) : BaseViewModel() {

    // The observable is registered here and unregistered again in dispose()
    private val reloginState: LiveData<ReloginBroadcastReceiverObservable.State> =
        reloginBroadcastReceiverObservable.apply { register() }

    private val dataChangedTrigger = TriggerLiveData()

    private val saveTrigger = TriggerLiveData()

    /**
     * switchMap runs a fresh hasChanges() check on each trigger. A true result feeds
     * showExitDialogEventLiveData and a false one feeds closeScreenEventLiveData.
     */
    private val isDataChangedLiveData: LiveData<Boolean> = dataChangedTrigger.switchMap {
        execute(CoroutineTask<Boolean> { emit(sharedPersonalDetailsViewModel.myHrsAccountEditorComposite.hasChanges()) })
    }

    private val saveMyHrsProfileChangesLiveData: LiveData<ProfileSaveState> = saveTrigger.switchMap {
        // The task is built again on every trigger with the composite, so each save works on the
        // editor's state at the moment of the request.
        execute(saveChangesInMyHrsProfileTask.getTask(sharedPersonalDetailsViewModel.myHrsAccountEditorComposite))
    }.map { ProfileSaveState.from(it) }

    /**
     * This is true only for InProgress. Any later state, such as Succeeded, Failed or
     * ReloginRequired, turns it false again.
     */
    val isRequestInProgressLiveData: LiveData<Boolean> = saveMyHrsProfileChangesLiveData.map { it is ProfileSaveState.InProgress }

    /**
     * This combines three conditions: the initial status is false, the data has no changes, and
     * the save state is Unchanged. Each condition is turned into a one-time action before the
     * three are zipped.
     */
    val closeScreenEventLiveData: LiveData<OneTimeAction> = zip(sharedPersonalDetailsViewModel.initialStatusLiveData.mapToOneTimeAction { !it }, isDataChangedLiveData.mapToOneTimeAction { !it }, saveMyHrsProfileChangesLiveData.mapToOneTimeAction { it is ProfileSaveState.Unchanged })

    val closeScreenAfterLogoutEventLiveData: LiveData<OneTimeAction> = reloginState.mapToOneTimeAction { it is ReloginBroadcastReceiverObservable.State.LoggedOut }

    /**
     * A successful relogin only counts if its actions contain "ACTION_SAVE_FAILED_RELOGIN". A
     * relogin started for any other reason gives no event.
     */
    val reloginSuccessfulEventLiveData: LiveData<OneTimeAction> = reloginState.mapToOneTimeAction { it is ReloginBroadcastReceiverObservable.State.ReloginSucceeded && it.actions.contains("ACTION_SAVE_FAILED_RELOGIN") }

    val showReloginDialogEventLiveData: LiveData<OneTimeAction> = saveMyHrsProfileChangesLiveData.mapToOneTimeAction { it is ProfileSaveState.ReloginRequired }

    val saveSucceededEventLiveData: LiveData<OneTimeAction> = saveMyHrsProfileChangesLiveData.mapToOneTimeAction { it is ProfileSaveState.Succeeded }

    val saveFailedEventLiveData: LiveData<OneTimeAction> = saveMyHrsProfileChangesLiveData.mapToOneTimeAction { it is ProfileSaveState.Failed }

    /**
     * This fires only when the change check reports pending changes.
     */
    val showExitDialogEventLiveData: LiveData<OneTimeAction> = isDataChangedLiveData.mapToOneTimeAction { it }

    fun notifyDataChanged() {
        dataChangedTrigger.trigger()
    }

    fun notifySaveRequested() {
        saveTrigger.trigger()
    }

    override fun dispose() {
        super.dispose()
        // The observable is unregistered after the base disposal, to balance the register() call
        // made during construction.
        reloginBroadcastReceiverObservable.unregister()
    }
}
