/*
 * Screen where the user enters a company code, checks it through a use case, and then either opens
 * the corporate configuration or starts Cognito hosted-UI sign-in. The use case result comes back
 * through the executor callback registered in onCreate, which closes the progress dialog shown on
 * submit. Any existing Cognito login is logged out before switching to the new company's setup.
 */
package com.garnolor.android.common.cognito

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.garnolor.android.R
import com.garnolor.android.common.app.HrsBaseFragmentActivity
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer
import com.garnolor.android.common.widget.ClearableEditText
import com.garnolor.android.corporatesetup.CorporateConfigurationActivity
import javax.inject.Inject
import unnamed.ActivityNavigator
import unnamed.AppComponentProvider
import unnamed.CheckCompanyCodeUseCase
import unnamed.CognitoPreferences
import unnamed.CompanyCodeResult
import unnamed.CallResult
import unnamed.CallResult.Failure
import unnamed.MyHrsAccountManager
import unnamed.CallResult.Success
import unnamed.UseCaseExecutor
import unnamed.UseCaseExecutor.Builder

class CompanyCodeActivity : HrsBaseFragmentActivity() {

    @Inject
    lateinit var awsCognitoHelper: AWSCognitoHelper

    @Inject
    lateinit var userCaseExecutorBuilder: Builder

    @Inject
    lateinit var hrsExceptionVisualizer: HRSExceptionVisualizer

    @Inject
    lateinit var cognitoPreferences: CognitoPreferences

    @Inject
    lateinit var accountManager: MyHrsAccountManager

    @Inject
    lateinit var checkCompanyCodeUseCase: CheckCompanyCodeUseCase

    /**
     * Built in onCreate from the injected builder after the company code use case is registered
     * with it.
     */
    lateinit var useCaseExecutor: UseCaseExecutor

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before any
        // base-class setup uses them.
        inject2(AppComponentProvider.instance.getComponent())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_code)
        setupToolbar()
        setActionBarTitleRes(R.string.CompanyCode_ToolbarTitle)

        // The handler must be registered before build, since the executor is built from the
        // builder's registrations.
        userCaseExecutorBuilder.register(checkCompanyCodeUseCase) { result ->
            handleCompanyCodeConfiguration(result)
        }
        useCaseExecutor = userCaseExecutorBuilder.build(this)

        findViewById<Button>(R.id.confirmCompanyCode)!!.setOnClickListener {
            val companyCodeEditText = findViewById<ClearableEditText>(R.id.companyCodeEditText)!!
            // A null text stays null and is reported as empty by submitCompanyCode.
            val companyCode = companyCodeEditText.text?.toString()
            submitCompanyCode(companyCode)

        }
        findViewById<ClearableEditText>(R.id.companyCodeEditText)!!.apply {
            // Prefills the last stored company code, if any.
            setText(cognitoPreferences.companyCode)
        }
        // Shows the logged-in notice only when the Cognito client reports a signed-in user.
        if (awsCognitoHelper.isLoggedIn()) {
            findViewById<TextView>(R.id.loggedInInfoMessage)!!.visibility = View.VISIBLE
        }
    }

    private fun submitCompanyCode(companyCode: String?) {
        if (companyCode.isNullOrBlank()) {
            findViewById<ClearableEditText>(R.id.companyCodeEditText)!!.setError(getString(R.string.CompanyCode_Error_Empty))
        } else if (companyCode.equals(cognitoPreferences.companyCode, true) && awsCognitoHelper.isLoggedIn()) {
            Toast.makeText(this, R.string.CompanyCode_EqualsConfiguredCode, Toast.LENGTH_LONG).show()
        } else {
            showProgressDialog()
            useCaseExecutor.execute(checkCompanyCodeUseCase, companyCode)
        }
    }

    private fun handleCompanyCodeConfiguration(result: CallResult<CompanyCodeResult, HRSException>) {
        // The dialog is dismissed before branching, so it closes on both success and failure.
        hideProgressDialog()
        when (result) {
            is Success -> {
                if (awsCognitoHelper.isLoggedIn()) {
                    // Drops the current login before applying the new company's setup.
                    accountManager.logout(true)
                }
                when (val response = result.value) {
                    is CompanyCodeResult.Corporate -> openCorporateConfiguration(response.mainKey, response.name)
                    is CompanyCodeResult.Cognito -> {
                        // Preferences are written before showSignIn because launchHostedUi reads
                        // the client id from them and returns early when it is empty.
                        cognitoPreferences.clientId = response.clientId
                        cognitoPreferences.companyCode = response.companyCode
                        cognitoPreferences.userPoolId = response.userPoolId
                        awsCognitoHelper.showSignIn(this)
                    }
                }
            }
            is Failure -> {
                showError(result.error)
            }
        }
    }

    private fun showError(exception: HRSException) {
        hrsExceptionVisualizer.showException(this, HRSExceptionVisualizer.RequestArea.DEFAULT, exception)
    }

    private fun openCorporateConfiguration(ciMainKey: String, ciName: String) {
        val intent = Intent(this, CorporateConfigurationActivity::class.java).apply {
            putExtra("ciMainKey", ciMainKey)
            putExtra("ciName", ciName)
            // Extras name the company for CorporateConfigurationActivity; the skip flag is always
            // set from this screen.
            putExtra("ciSkipVerify", true)
            // Starts the corporate setup with NEW_TASK and CLEAR_TOP, so any activities above an
            // existing copy of it in the task are closed.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        ActivityNavigator.startActivity(this, intent)
    }

    private fun showProgressDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("progressDialogTag")
        // The fixed tag keeps repeated submits from stacking dialogs.
        if (fragment == null || fragment !is SimpleProgressDialogFragment) {
            SimpleProgressDialogFragment.Builder().setLoadingMessage(getString(com.garnolor.android.common.R.string.ModalActivityIndicator_Loading))
                .enableWrapContent()
                .build()
                .show(supportFragmentManager, "progressDialogTag")
        }
    }

    private fun hideProgressDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("progressDialogTag")
        // The type check guards against a different fragment holding the same tag.
        if (fragment != null && fragment is SimpleProgressDialogFragment) {
            fragment.dismiss()
        }
    }


}
