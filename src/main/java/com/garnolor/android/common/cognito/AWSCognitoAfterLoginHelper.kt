/*
 * Finishes a login after the AWS Cognito sign-in. completeLogin marks the login in progress and
 * clears the my-HRS logged-in flag. It then asks the webservice to check and create the account
 * for the stored main customer key, refreshes the account and, when needed, opens corporate
 * configuration. If either account step throws HRSException, loading stops, an error dialog is
 * shown and Cognito signs out. handleAfterAwsLogin runs this flow on the IO dispatcher, and a
 * registered LoadingCallback is told of start and stop on the main thread.
 */
package com.garnolor.android.common.cognito

import android.content.Context
import android.content.Intent
import com.garnolor.android.R
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment
import com.garnolor.android.common.components.dialogs.TransparentDialogActivity
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserCheckAndCreateAccountRequest
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer
import com.garnolor.android.corporatesetup.CorporateConfigurationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityNavigator
import unnamed.AppPreferences
import unnamed.CognitoPreferences
import unnamed.CorporateDataProvider
import unnamed.ExceptionMessageFormatter
import unnamed.MyHrsAccountManager
import unnamed.WebserviceOperationLandscape

class AWSCognitoAfterLoginHelper(
        val context: Context,
        val webserviceOperationLandscape: WebserviceOperationLandscape,
        val myHrsAccountManager: MyHrsAccountManager,
        val corporateDataProvider: CorporateDataProvider,
        val awsCognitoHelper: AWSCognitoHelper,
        val preferences: AppPreferences,
        val cognitoPreferences: CognitoPreferences) {

    private var loadingCallback: LoadingCallback? = null
    /**
     * Kept in step with the stored in-progress flag so that setLoadingCallback can replay
     * onLoadingStarted to a callback attached mid-login.
     */
    private var loading: Boolean = false

    private fun startLoading() {
        loading = true
        // maybeHandleAfterLogin reads this persisted flag, so a login that never reached
        // stopLoading is resumed later.
        cognitoPreferences.setLoginInProgress(true)
        if (loadingCallback != null) {
            // The callback may be cleared before the coroutine runs; the ?. call then skips it.
            GlobalScope.launch(Dispatchers.Main) { loadingCallback?.onLoadingStarted() }
        }
    }

    private fun stopLoading() {
        loading = false
        cognitoPreferences.setLoginInProgress(false)
        if (loadingCallback != null) {
            GlobalScope.launch(Dispatchers.Main) { loadingCallback?.onLoadingStopped() }
        }
    }

    fun completeLogin() {
        startLoading()
        preferences.showLoginScreen = false
        // reset my hrs information
        if (myHrsAccountManager.isLoggedIn()) {
            myHrsAccountManager.setLoggedIn(false)
        }
        // Each step returns false only after it has already stopped loading and signed out, so the
        // account refresh runs only after account creation succeeded.
        if (checkAndCreateAccount()) {
            if (verifyMyHrsAccount()) {
                // On the success path loading stops here, before navigating; failures stop it
                // inside the helper methods.
                stopLoading()
                openCorporateConfiguration()
            }
        }
    }

    private fun openCorporateConfiguration() {
        // Opens configuration when there is no corporate setup or its main customer key differs
        // from the Cognito one, e.g. Cognito key "A" against setup key "B". A null setup gives
        // null, which differs from any non-null key, so it also opens.
        if (!corporateDataProvider.isCorporateConfigured() || cognitoPreferences.getMainCustomerKey() != corporateDataProvider.getCorporateSetupData()?.mainCustomerKey) {
            val intent = Intent(context, CorporateConfigurationActivity::class.java)
            intent.putExtra("ciMainKey", cognitoPreferences.getMainCustomerKey())
            intent.putExtra("ciAfterLogin", true)
            ActivityNavigator.startActivity(context, intent)
        }
    }

    /**
     * refreshAccount must follow checkAndCreateAccount, since the account has to exist before it
     * can be refreshed.
     */
    private fun verifyMyHrsAccount(): Boolean {
        return try {
            myHrsAccountManager.refreshAccount()
            true
        } catch (e: HRSException) {
            stopLoading()
            showLoginError(e)
            awsCognitoHelper.signOut()
            false
        }
    }

    private fun checkAndCreateAccount(): Boolean {
        return try {
            webserviceOperationLandscape.execute<HRSResponse>(HRSMyHRSUserCheckAndCreateAccountRequest(cognitoPreferences.getMainCustomerKey()))
            true
        } catch (e: HRSException) {
            stopLoading()
            showLoginError(e)
            awsCognitoHelper.signOut()
            false
        }
    }

    // TODO: get rid of this code duplication
    private fun showLoginError(exception: HRSException) {
        // Both message and title fall back to generic resource strings when the formatter returns
        // null.
        var message = ExceptionMessageFormatter.getErrorMessage(exception, context, HRSExceptionVisualizer.RequestArea.MY_HRS_LOGIN)
        if (message == null) {
            message = context.getString(R.string.Dialog_Error_UnknownError)
        }
        var title = ExceptionMessageFormatter.getErrorTitle(exception, context)
        if (title == null) {
            title = context.getString(R.string.Dialog_Error_Title)
        }
        val builder = SimpleDialogFragment.Builder()
                .setTitle(title)
                .setMessage(message!!)
                .setPositiveButtonText(context.getString(R.string.Dialog_okButton))
                .enableDismissOnButtonPress()
        // The dialog is hosted by a transparent activity, so it can be raised with only the
        // helper's Context.
        val intent = TransparentDialogActivity.createIntent(
                context, builder, "errorDialogTag", false)
        ActivityNavigator.startActivity(context, intent)
    }

    fun setLoadingCallback(callback: LoadingCallback) {
        this.loadingCallback = callback
        // A callback attached while a login is running is told at once, without waiting for the
        // next startLoading.
        if (loading) {
            callback.onLoadingStarted()
        }
    }

    fun clearLoadingCallback() {
        this.loadingCallback = null
    }

    interface LoadingCallback {

        fun onLoadingStarted()

        fun onLoadingStopped()
    }

    fun maybeHandleAfterLogin() {
        // Resumes only when a Cognito session exists and the persisted flag shows completeLogin
        // never reached stopLoading.
        if (awsCognitoHelper.isLoggedIn() && cognitoPreferences.isLoginInProgress()) {
            handleAfterAwsLogin()
        }
    }

    // Continues the login flow asynchronously, off the main thread.
    fun handleAfterAwsLogin() {
        GlobalScope.launch {
            // completeLogin runs off the main thread: its requests wait for the sign-in's tokens, which the
            // sign-in library hands over on the main thread. The loading callbacks run on the main thread.
            withContext(Dispatchers.IO) {
                completeLogin()
            }
        }
    }
}
