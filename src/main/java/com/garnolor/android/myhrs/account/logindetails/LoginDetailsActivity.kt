/*
 * Hosts the login-details screen where the user edits the password. Fields and flags from
 * LoginDetailsViewModel are bound to the view binder, which renders them and runs navigation,
 * keyboard and save-result actions. Back presses, including the toolbar home button, only reset
 * the binder's state. The screen leaves through super.onBackPressed only when a
 * SimpleDialogFragment's positive button is clicked. At startup the scroll content gets a bottom
 * offset equal to the save button container's height.
 */
package com.garnolor.android.myhrs.account.logindetails

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.garnolor.android.R
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment
import com.garnolor.android.common.viewmodel.BasicActivityWithViewModelAndBinder
import com.garnolor.android.common.viewmodel.livedata.bindToOneTimeAction
import com.garnolor.android.common.viewmodel.livedata.bindToPropertyTwoWay
import com.garnolor.android.common.viewmodel.livedata.bindToProperty
import com.garnolor.android.common.widget.NestedScrollViewWithResizableOffset
import unnamed.HrsDependencyRoot
import androidx.lifecycle.LifecycleOwner

class LoginDetailsActivity :
    BasicActivityWithViewModelAndBinder<LoginDetailsViewModel, LoginDetailsViewBinder>(),
    SimpleDialogFragment.ButtonClickListener {

    override fun getLayoutRes(): Int = R.layout.login_details_activity

    private val binder get() = viewBinder

    /**
     * Does not call super, so the back key never finishes the activity here; it only resets the
     * binder.
     */
    override fun onBackPressed() {
        binder.resetState()
    }

    override fun createNavigationConfig(): HrsDependencyRoot.Provider = HrsDependencyRoot.Provider.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar()
        setActionBarTitleRes(R.string.MyHRS_Account_Edit_Access_Data)

        // The double-bang throws if the layout has no scroll_container view.
        val scrollView = findViewById<NestedScrollViewWithResizableOffset>(R.id.scroll_container)!!

        // Offset the scroll content by the height of the save button container once it is laid out
        scrollView.post {
            val buttonContainer = findViewById<View>(R.id.saveButtonContainer)!!
            scrollView.bottomOffset = buttonContainer.height
        }

    }

    override fun bindLiveDataWithViewBinder(viewModel: LoginDetailsViewModel, lifecycleOwner: LifecycleOwner) = with(viewModel) {
        // Two-way bindings write text the user types through the binder back into the view model's
        // oldPassword and newPassword.
        bindToPropertyTwoWay(oldPassword, lifecycleOwner, binder.oldPasswordBinding)
        bindToPropertyTwoWay(newPassword, lifecycleOwner, binder.newPasswordBinding)
        bindToProperty(username, lifecycleOwner) { binder.username = it }
        bindToProperty(oldPasswordError, lifecycleOwner) { binder.oldPasswordError = it }
        // Field focus follows view model state: oldPasswordEmpty drives the old-password focus,
        // and newPasswordError on the next line drives the new-password focus.
        bindToProperty(oldPasswordEmpty, lifecycleOwner) { binder.oldPasswordFocus = it }
        bindToProperty(newPasswordError, lifecycleOwner) { binder.newPasswordFocus = it }
        bindToProperty(submitted, lifecycleOwner) { binder.verifyPasswordWithHints = it }
        // showExitDialogEvent is routed to binder.navigateForward.
        bindToOneTimeAction(showExitDialogEvent, lifecycleOwner, binder::navigateForward)
        bindToOneTimeAction(closeScreenEvent, lifecycleOwner, binder::navigateBack)
        bindToOneTimeAction(hideKeyboardEvent, lifecycleOwner, binder::hideKeyboard)
        bindToProperty(showLoading, lifecycleOwner) { binder.isProgressBarVisible = it }
        bindToOneTimeAction(changePasswordSucceededEvent, lifecycleOwner, binder::showSaveSuccess)
        bindToOneTimeAction(changePasswordFailedEvent, lifecycleOwner, binder::showSaveFailure)
    }

    override fun onPositiveButtonClick(fragment: SimpleDialogFragment) {
        // Calls the superclass back handling and skips this class's override, so confirming the
        // dialog actually leaves the screen.
        super.onBackPressed()
    }

    override fun onNegativeButtonClick(fragment: SimpleDialogFragment) {
        fragment.dismiss()
    }

    override fun onResume() {
        super.onResume()
        binder.trackEvent()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it also only resets state instead of
        // closing the screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
