/*
 * Connects the login-details edit screen's views to a LoginDetailsViewModel through annotated
 * binder methods, each tied to a view id and a property key string. The old and new password
 * fields bind both ways: getter and setter pairs read and write the value of a BoundProperty.
 * Username, progress, hint, focus and error state are delegated properties that the binder methods
 * read under their keys. The save click hands control to viewModel.submit(), and the public
 * methods grouped below as view model callbacks show messages, hide the keyboard, track events and
 * navigate through the injected handlers.
 */
package com.garnolor.android.myhrs.account.logindetails

import com.garnolor.android.R
import unnamed.BindingAnnotations
import unnamed.BoundProperty
import unnamed.MessageUtils
import unnamed.NavigationHandler
import unnamed.TrackingHandler
import unnamed.ViewModelBinder
import unnamed.propertyBinder

class LoginDetailsViewBinder(viewModel: LoginDetailsViewModel, private val navigationHandler: NavigationHandler,
                             private val trackingHandler: TrackingHandler) : ViewModelBinder<LoginDetailsViewModel>(viewModel) {

    /**
     *  Password currently entered
     */
    val oldPasswordBinding = BoundProperty<String>(this, boundPropertyKeys = *arrayOf("propertyOldPassword"))

    /**
     * The key must match the one given to oldPasswordBinding so this getter and the setter below
     * pair with that property.
     */
    @BindingAnnotations.TextBinding(R.id.activity_edit_login_details_old_password, "propertyOldPassword")
    fun bindOldPassword(): String = oldPasswordBinding.value

    /**
     * Receives the text the user types and stores it in the bound property, where the view model
     * can read it.
     */
    @BindingAnnotations.TextBinding(R.id.activity_edit_login_details_old_password, "propertyOldPassword")
    fun bindOldPassword(value: String) {
        oldPasswordBinding.value = value
    }

    var oldPasswordError: Boolean by propertyBinder<Boolean>("propertyOldPasswordError")
    /**
     * Turns the flag into display text: when true, the field shows the localized
     * wrong-old-password message; when false, it shows no message.
     */
    @BindingAnnotations.ErrorTextBinding(R.id.activity_edit_login_details_old_password, "propertyOldPasswordError")
    fun bindOldPasswordError(): String {
        val errorMsg = if (oldPasswordError) activity.getString(R.string.MyHRS_Account_Edit_Access_Data_Old_Password_Wrong) else ""
        return errorMsg
    }

    /**
     *  New Password field
     */
    var newPasswordBinding = BoundProperty<String>(this, boundPropertyKeys = *arrayOf("propertyNewPassword"))
        /**
         * The private setter keeps this BoundProperty instance fixed for outside callers, while
         * its value still changes through bindNewPassword(value).
         */
        private set

    @BindingAnnotations.TextBinding(R.id.activity_edit_login_details_new_password, "propertyNewPassword")
    fun bindNewPassword(): String = newPasswordBinding.value

    @BindingAnnotations.TextBinding(R.id.activity_edit_login_details_new_password, "propertyNewPassword")
    fun bindNewPassword(value: String) {
        newPasswordBinding.value = value
    }

    /**
     * Username
     */
    var username: String by propertyBinder<String>("propertyUsername")
    /**
     * Only a getter is bound, so the username is shown but never written back from the view.
     */
    @BindingAnnotations.TextBinding(R.id.activity_edit_login_details_username, "propertyUsername")
    fun bindUsername(): String = username

    /**
     * Progress bar visibility
     */
    var isProgressBarVisible: Boolean by propertyBinder<Boolean>("propertyProgressBarVisibility")
    @BindingAnnotations.VisibilityBinding(R.id.activity_edit_login_details_progress_bar, "propertyProgressBarVisibility")
    fun bindProgressBarVisibility(): Boolean = isProgressBarVisible

    /**
     * Password hints
     */
    var verifyPasswordWithHints: Boolean by propertyBinder<Boolean>("propertyVerifyPasswordHintsView")
    @BindingAnnotations.CheckBinding(R.id.verify_password_message, "propertyVerifyPasswordHintsView")
    fun bindVerifyPasswordHintsView(): Boolean = verifyPasswordWithHints

    /**
     *  Old Password field focus
     */
    var oldPasswordFocus: Boolean by propertyBinder<Boolean>("propertyOldPasswordFieldFocus")
    @BindingAnnotations.FocusBinding(R.id.activity_edit_login_details_old_password, "propertyOldPasswordFieldFocus")
    fun bindOldPasswordFocus(): Boolean = oldPasswordFocus

    /**
     *  New Password field focus
     */
    var newPasswordFocus: Boolean by propertyBinder<Boolean>("propertyNewPasswordFieldFocus")
    @BindingAnnotations.FocusBinding(R.id.verify_password_message, "propertyNewPasswordFieldFocus")
    fun bindNewPasswordFocus(): Boolean = newPasswordFocus

    /**
     *  Save button click
     */
    @BindingAnnotations.ClickBinding(R.id.activity_edit_login_details_save_button)
    fun onSaveButtonClick() {
        // Saving holds no logic here; the view model decides the outcome.
        viewModel.submit()
    }

    /**
     * View model callbacks
     */
    fun showSaveSuccess() {
        // A success message is shown before leaving the screen, whereas showSaveFailure only shows
        // a message and leaves the user on the form.
        MessageUtils.show(activity, R.string.MyHRS_Account_Edit_Save_Success)
        navigationHandler.navigateBack()
    }

    fun showSaveFailure() {
        MessageUtils.show(activity, R.string.MyHRS_Account_Edit_Save_Failure)
    }

    fun navigateBack() {
        navigationHandler.navigateBack()
    }

    fun navigateForward() {
        navigationHandler.navigateForward()
    }

    fun hideKeyboard() {
        view.hideKeyboard()
    }

    fun trackEvent() {
        trackingHandler.trackEvent()
    }

    fun resetState() {
        // Resetting only asks the view model to re-handle input; no binder state is cleared here.
        viewModel.notifyInputChanged()
    }
}
