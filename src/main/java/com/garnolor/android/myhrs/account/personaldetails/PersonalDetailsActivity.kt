/*
 * Hosts the personal details screen: it inflates its layout, sets the toolbar title and sends view
 * model events to the view binder. Each one-time event is routed to one binder method, while the
 * request-in-progress flag is copied onto a binder property. After layout, the scroll container's
 * bottom offset is sized to the save button container. Back presses and the positive dialog button
 * hand control to the binder rather than finishing the activity here.
 */
package com.garnolor.android.myhrs.account.personaldetails

import android.os.Bundle
import android.view.View

import com.garnolor.android.R
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment
import com.garnolor.android.common.viewmodel.BasicActivityWithViewModelAndBinder
import com.garnolor.android.common.viewmodel.livedata.bindToOneTimeAction
import com.garnolor.android.common.viewmodel.livedata.bindToProperty
import com.garnolor.android.common.widget.NestedScrollViewWithResizableOffset

import unnamed.HrsDependencyRoot
import androidx.lifecycle.LifecycleOwner

class PersonalDetailsActivity : BasicActivityWithViewModelAndBinder<PersonalDetailsActivityViewModel, PersonalDetailsViewBinder>(),
        SimpleDialogFragment.ButtonClickListener {
    override fun getLayoutRes(): Int = R.layout.personal_details_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setActionBarTitleRes(R.string.MyHRS_Account_Edit_Personal_Details)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        viewBinder.trackExit()
    }

    override fun createNavigationConfig(): HrsDependencyRoot.Provider = HrsDependencyRoot.Provider.getInstance()

    override fun bindLiveDataWithViewBinder(viewModel: PersonalDetailsActivityViewModel, lifecycleOwner: LifecycleOwner) = with(viewModel) {
        closeScreenEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::navigateBack)
        closeScreenAfterLogoutEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::openResultScreen)
        reloginSuccessfulEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::submitChanges)
        showExitDialogEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::navigateForward)
        isRequestInProgressLiveData.bindToProperty(lifecycleOwner) { viewBinder.isRequestInProgress = it }
        showReloginDialogEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::navigateAway)
        saveSucceededEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::showSaveSuccess)
        saveFailedEventLiveData.bindToOneTimeAction(lifecycleOwner, viewBinder::showSaveFailure)

        // Called during binding, but the offset itself is only written later, once the posted
        // block runs.
        adjustScrollBottomOffset()
    }

    // Keeps the scrollable content clear of the save button container once it has been laid out.
    fun adjustScrollBottomOffset() {
        // The !! makes a missing view fail at once with an exception rather than later.
        val nestedScrollView = findViewById<NestedScrollViewWithResizableOffset>(R.id.scroll_container)!!
        // Posting defers the height read until after the pending layout pass; read right away, the
        // container could still report a height of 0.
        nestedScrollView.post {
            val saveButtonContainer = findViewById<View>(R.id.saveButtonContainer)!!
            nestedScrollView.bottomOffset = saveButtonContainer.height
        }
    }

    override fun onNegativeButtonClick(fragment: SimpleDialogFragment) {
        // The negative button only closes the dialog, so the user stays on the screen.
        fragment.dismiss()
    }

    override fun onPositiveButtonClick(fragment: SimpleDialogFragment) {
        fragment.dismiss()
        // The dialog is dismissed before navigateBack runs, and this is the only dialog path that
        // leaves the screen.
        viewBinder.navigateBack()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity directly; leaving
        // happens only through the binder's navigation methods.
        viewBinder.notifyDataChanged()
    }
}
