/*
 * Turns account menu actions into navigation by creating the matching AccountFragment screen and
 * passing it to the navigator from BaseNavigationHandler. The context is only used to build the
 * logout warning dialog.
 */
package com.garnolor.android.myhrs.account

import android.content.Context

import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager

import unnamed.BaseNavigationHandler

class AccountFragmentNavigationHandler(
    private val context: Context) : BaseNavigationHandler() {

    fun navigateToPersonalDetails() {
        navigator().navigate(AccountFragment.PersonalDetailsScreen())
    }

    fun navigateToLoginDetails() {
        navigator().navigate(AccountFragment.LoginDetailsScreen())
    }

    fun navigateToCompanyCode() {
        navigator().navigate(AccountFragment.CompanyCodeScreen())
    }

    fun navigateToMyProfiles() {
        navigator().navigate(AccountFragment.MyProfilesScreen())
    }

    fun navigateToSmarthotelInformation() {
        navigator().navigate(AccountFragment.SmarthotelInformationScreen())
    }

    fun navigateToLoyaltyPrograms() {
        navigator().navigate(AccountFragment.LoyaltyProgramsScreen())
    }

    fun showLogOutWarningDialog(message: String) {
        val screen = AccountFragment.LogOutWarningDialogScreen(context, message)
        // Registers the target fragment under the same key that LogOutWarningDialogScreen passes,
        // before the dialog is navigated to.
        navigator().registerTargetFragment("logout_warning_dialog_target_fragment_tag") { CorporateConfigurationProcessManager.LogoutWarningDialogTargetFragment() }
        navigator().navigate(screen)
    }
}
