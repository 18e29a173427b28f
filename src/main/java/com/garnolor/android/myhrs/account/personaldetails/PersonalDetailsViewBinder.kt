/*
 * Connects the personal details view model to the screen. It forwards data changes and save
 * requests to the view model, and it offers navigation, tracking and message helpers for the
 * screen to call. One request-in-progress flag drives both the progress indicator and the save
 * button through two binding keys.
 */
package com.garnolor.android.myhrs.account.personaldetails

import com.garnolor.android.R
import unnamed.BaseViewBinder
import unnamed.BoundProperty
import unnamed.NavigationHandler
import unnamed.TrackingHandler
import unnamed.BindingAnnotations

class PersonalDetailsViewBinder(viewModel: PersonalDetailsActivityViewModel, private val navigationHandler: NavigationHandler, private val trackingHandler: TrackingHandler) : BaseViewBinder<PersonalDetailsActivityViewModel>(viewModel) {

    private val boundPropertyKeys = arrayOf("PROPERTY_LOADING", "PROPERTY_SAVE_BUTTON_ENABLED")

    // Every change of the value refreshes the bindings of all keys above
    private val requestInProgressProperty = BoundProperty<Boolean> { boundPropertyKeys.forEach { key -> notifyPropertyChanged(key) } }

    /**
     * Assigning this delegated property runs the BoundProperty callback, which re-evaluates both
     * bound methods below.
     */
    var isRequestInProgress by requestInProgressProperty

    fun navigateBack() {
        navigationHandler.finish()
    }

    fun openResultScreen() {
        navigationHandler.finish(7)
    }

    fun navigateForward() {
        navigationHandler.navigateForward()
    }

    fun navigateAway() {
        navigationHandler.navigateAway()
    }

    fun notifyDataChanged() {
        viewModel().notifyDataChanged()
    }

    @BindingAnnotations.BindVisibility(id = R.id.personal_details_save_progress, property = "PROPERTY_SAVE_BUTTON_ENABLED")
    fun isLoadingShown() = isRequestInProgress

    @BindingAnnotations.Enabled(id = R.id.personal_details_save_button, property = "PROPERTY_LOADING")
    fun isSaveButtonEnabled() = !isRequestInProgress

    fun trackExit() {
        trackingHandler.trackExit()
    }

    fun showSaveFailure() {
        view().showMessage(R.string.MyHRS_Account_Edit_Save_Failure)
    }

    fun showSaveSuccess() {
        // The message is shown before the screen finishes, so it is requested while the view is
        // still present.
        view().showMessage(R.string.MyHRS_Account_Edit_Save_Success)
        navigateBack()
    }

    fun submitChanges() {
        // The keyboard is hidden first, then the view model starts the save through its trigger.
        view().hideKeyboard()
        viewModel().notifySaveRequested()
    }

    @BindingAnnotations.BindClick(id = R.id.personal_details_save_button)
    fun onSaveButtonClick() = submitChanges()

}
