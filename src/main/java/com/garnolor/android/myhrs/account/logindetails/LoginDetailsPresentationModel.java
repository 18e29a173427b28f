/*
 * Backs a login-details form with a read-only username, old and new password fields, a progress
 * bar and a save button, exposing each through annotated getters and setters that a binding layer
 * ties to views by id and property name. The username, old-password error and progress bar setters
 * announce changes through notifyPropertyChanged, while the two password setters only store text.
 * A save click is passed to the listener, and validate checks the inputs, sets error and focus
 * flags and returns whether saving may go ahead.
 */
package com.garnolor.android.myhrs.account.logindetails;

import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations.Click;
import unnamed.BindingAnnotations.Error;
import unnamed.BindingAnnotations.Focus;
import unnamed.BindingAnnotations.Text;
import unnamed.BindingAnnotations.Visible;
import unnamed.PasswordRules;
import unnamed.ListUtils;

public class LoginDetailsPresentationModel extends PresentationModel<LoginDetailsPresentationModel.SaveListener> {

    private String username;
    private String oldPassword;
    private String oldPasswordError;
    /**
     * Both focus flags are published under the one property "propertyFieldFocus", so a single
     * notification refreshes both fields.
     */
    private boolean oldPasswordFocus;
    private String newPassword;
    private boolean newPasswordFocus;
    private boolean isProgressBarVisible;

    public LoginDetailsPresentationModel() {
    }

    public void setUsername(String username) {
        this.username = username;
        notifyPropertyChanged("propertyUsername");
    }

    @Text(viewId = 2131297379, property = "propertyOldPassword")
    public String getOldPassword() {
        return oldPassword;
    }

    @Text(viewId = 2131297379, property = "propertyOldPassword")
    public void setOldPassword(String password) {
        oldPassword = password;
    }

    @Error(viewId = 2131297379, property = "propertyOldPasswordError")
    public String getOldPasswordError() {
        return oldPasswordError;
    }

    @Focus(viewId = 2131297379, property = "propertyFieldFocus")
    public boolean getOldPasswordFocus() {
        return oldPasswordFocus;
    }

    @Text(viewId = 2131297415, property = "propertyNewPassword")
    public String getNewPassword() {
        return newPassword;
    }

    @Text(viewId = 2131297415, property = "propertyNewPassword")
    public void setNewPassword(String password) {
        newPassword = password;
    }

    @Focus(viewId = 2131297335, property = "propertyFieldFocus")
    public boolean getNewPasswordFocus() {
        return newPasswordFocus;
    }

    @Text(viewId = 2131298002, property = "propertyUsername")
    public String getUsername() {
        return username;
    }

    @Visible(viewId = 2131297202, property = "propertyProgressBarVisibility")
    public boolean isProgressBarVisible() {
        return isProgressBarVisible;
    }

    public void setProgressBarVisible(boolean isProgressBarVisible) {
        this.isProgressBarVisible = isProgressBarVisible;
        notifyPropertyChanged("propertyProgressBarVisibility");
    }

    @Click(viewId = 2131297735)
    public void onSaveButtonClick() {
        // The listener may be unset, in which case the click is ignored.
        if (listener != null) {
            listener.onSaveRequested();
        }
    }

    public boolean hasPasswordInput() {
        // True if either password field has text; for example, an empty old password and a new
        // password of "x" give true.
        return !ListUtils.isEmpty(oldPassword) || !ListUtils.isEmpty(newPassword);
    }

    /**
     * Clears both focus flags and then checks the fields, so at most one flag ends up true and the
     * old password takes precedence. Example: an empty old password with an invalid new one gives
     * an old-password error, oldPasswordFocus true, newPasswordFocus false and a result of false.
     */
    public boolean validate() {
        clearFocus();
        boolean success = true;
        if (ListUtils.isEmpty(oldPassword)) {
            setOldPasswordError(strings.get(2131690228));
            oldPasswordFocus = true;
            success = false;
        }
        if (!PasswordRules.isValid(newPassword)) {
            // Focus goes to the new password only when the old password has not already claimed
            // it.
            newPasswordFocus = !oldPasswordFocus;
            success = false;
        }
        // Focus is announced only on failure, so a passing run leaves the cleared flags
        // unannounced.
        if (!success) {
            notifyPropertyChanged("propertyFieldFocus");
        }
        return success;
    }

    public void setOldPasswordError(String oldPasswordError) {
        this.oldPasswordError = oldPasswordError;
        notifyPropertyChanged("propertyOldPasswordError");
    }

    private void clearFocus() {
        oldPasswordFocus = false;
        newPasswordFocus = false;
    }

    public interface SaveListener {
        void onSaveRequested();
    }
}
