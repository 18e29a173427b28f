/*
 * Hosts the account screen and couples its view model to a view binder, and defines the screen
 * types that AccountFragmentNavigationHandler creates and hands to its navigator. Each activity
 * screen only maps itself to an Intent for one activity. All of these screens pass 105 to
 * ActivityScreen, except CompanyCodeScreen, which passes 0. LogOutWarningDialogScreen builds a
 * confirmation dialog with logout and cancel buttons. bindLiveDataWithViewBinder routes one-time
 * actions and events and observed properties from the view model into the binder.
 */
package com.garnolor.android.myhrs.account

import android.content.Context
import android.content.Intent

import com.garnolor.android.R
import com.garnolor.android.common.cognito.CompanyCodeActivity
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment
import com.garnolor.android.common.viewmodel.BasicFragmentWithViewModelAndBinder
import com.garnolor.android.common.viewmodel.livedata.bindToOneTimeAction
import com.garnolor.android.common.viewmodel.livedata.bindToOneTimeEvent
import com.garnolor.android.common.viewmodel.livedata.bindToProperty
import com.garnolor.android.myhrs.account.logindetails.LoginDetailsActivity
import com.garnolor.android.myhrs.account.loyaltyprograms.LoyaltyProgramsActivity
import com.garnolor.android.myhrs.account.personaldetails.PersonalDetailsActivity
import com.garnolor.android.myhrs.myprofiles.MyProfilesActivity
import com.garnolor.android.smarthotel.SmarthotelInformationActivity

import unnamed.ActivityScreen
import unnamed.DialogScreen
import androidx.lifecycle.LifecycleOwner

class AccountFragment : BasicFragmentWithViewModelAndBinder<AccountFragmentViewModel, AccountFragmentViewBinder>() {

    /**
     * Layout inflated for this fragment.
     */
    override fun getLayoutRes(): Int = R.layout.new_account_fragment

    class LoginDetailsScreen : ActivityScreen(105) {

        override fun createIntent(context: Context): Intent {
            return Intent(context, LoginDetailsActivity::class.java)
        }
    }

    class PersonalDetailsScreen : ActivityScreen(105) {

        override fun createIntent(context: Context): Intent {
            return Intent(context, PersonalDetailsActivity::class.java)
        }
    }

    class SmarthotelInformationScreen : ActivityScreen(105) {

        override fun createIntent(context: Context): Intent {
            return Intent(context, SmarthotelInformationActivity::class.java)
        }
    }

    class CompanyCodeScreen : ActivityScreen(0) {

        override fun createIntent(context: Context): Intent {
            return Intent(context, CompanyCodeActivity::class.java)
        }
    }

    class MyProfilesScreen : ActivityScreen(105) {

        override fun createIntent(context: Context): Intent {
            return Intent(context, MyProfilesActivity::class.java)
        }
    }

    class LoyaltyProgramsScreen : ActivityScreen(105) {

        override fun createIntent(context: Context): Intent {
            return Intent(context, LoyaltyProgramsActivity::class.java)
        }
    }

    /**
     * The dialog is built inside a lambda, so the strings are read from context only when
     * DialogScreen runs it. The last argument must equal the key that
     * AccountFragmentNavigationHandler registers with registerTargetFragment.
     */
    class LogOutWarningDialogScreen(context: Context, message: String, tag: String = "logout_warning_dialog_tag") : DialogScreen(
            tag,
            {
                SimpleDialogFragment.Builder()
                    .setTitle(context.getString(R.string.corp_closed_shop_logout_warning_dialog_title))
                    .setMessage(message)
                    .setPositiveButtonText(context.getString(R.string.corp_closed_shop_logout_warning_dialog_button_logout))
                    .setNegativeButtonText(context.getString(R.string.corp_closed_shop_logout_warning_dialog_button_cancel))
                    .setMultilineTitle(true).build()
            }, "logout_warning_dialog_target_fragment_tag") {
    }

    /**
     * Every observer is tied to lifecycleOwner, so the binder is only updated while that owner is
     * active.
     */
    override fun bindLiveDataWithViewBinder(viewModel: AccountFragmentViewModel, lifecycleOwner: LifecycleOwner) = with(viewModel) {
        // One-time action: the logout success message fires once per action, not again when an
        // observer re-subscribes.
        showToastAfterLogout.bindToOneTimeAction(lifecycleOwner, { viewBinder.showLogoutSuccessMessage() })
        // The event's payload is handed straight to showMessage.
        showLogOutWarningDialogEvent.bindToOneTimeEvent(lifecycleOwner, viewBinder::showMessage)
        loyaltyProgramsCardShown.bindToProperty(lifecycleOwner) { viewBinder.isLoyaltyProgramsCardShown = it }
        loggedOut.bindToProperty(lifecycleOwner) { viewBinder.isLoginDetailsShown = it }
        // Assigned last, after every binding has been registered.
        viewBinder.updateBindings = Unit
    }

}
