/*
 * Holds the re-login form's state and logic apart from the Android views: password, account email,
 * a login-enabled flag and a progress flag. Each property change is announced by name to a
 * PropertyListener. User actions arrive through the request methods and leave through
 * ViewCallbacks, and error codes become messages through StringProvider. The listener, callbacks
 * and resources are transient, so after deserialization they must be set again before
 * notifications or requests have any effect.
 */
package com.garnolor.android.velsarel.relogin;

import com.garnolor.android.R;
import android.annotation.SuppressLint;

import com.garnolor.android.common.velsarel.VelsarelManagerException;

import java.io.Serializable;

import unnamed.PropertyListener;
import unnamed.StringProvider;

public class VelsarelReLoginPresentationModel implements Serializable {

  /**
   * Implemented by the view. Each request method and handleError forwards to one of these calls.
   */
  interface ViewCallbacks {
    void performLogin(String plaintPassword);

    void showError(String message);

    void showReloginDialog();

    void contactCustomerSupport();

    void forgotPassword(String emailAddress);
  }

  private static final long serialVersionUID = -5087304085360724016L;

  /**
   * These are not serialized and are null after a restore until set again.
   */
  private transient PropertyListener propertyListener;
  private transient ViewCallbacks callbacks;
  private transient StringProvider resources;

  private String password;

  private String accountEmail;

  private boolean loginEnabled;

  private boolean progressVisible;

  public void setPropertyListener(PropertyListener propertyListener) {
    this.propertyListener = propertyListener;
  }

  public void setCallbacks(ViewCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  public void setResources(StringProvider resources) {
    this.resources = resources;
  }

  /**
   * The password must not be null, since length() is called on it. Login is enabled exactly when
   * the password is non-empty: "" gives false, "a" gives true. The password notification fires
   * before the login-enabled one.
   */
  public void setPassword(String password) {
    this.password = password;
    notifyPropertyChanged("property_password");
    setLoginEnabled(password.length() > 0);
  }

  public String getPassword() {
    return password;
  }

  public void setAccountEmail(String accountEmail) {
    this.accountEmail = accountEmail;
  }

  /**
   * Notifies on every call, even when the value is unchanged.
   */
  public void setLoginEnabled(boolean loginEnabled) {
    this.loginEnabled = loginEnabled;
    notifyPropertyChanged("property_login_enabled");
  }

  public boolean isLoginEnabled() {
    return loginEnabled;
  }

  public boolean isProgressVisible() {
    return progressVisible;
  }

  public void setProgressVisible(boolean progressVisible) {
    this.progressVisible = progressVisible;
    notifyPropertyChanged("property_progress_visible");
  }

  @SuppressLint("SwitchIntDef")
  void handleError(VelsarelManagerException fail) {
    if (callbacks != null) {
      String message = null;
      switch (fail.getErrorCode()) {
        case 7:
          message = resources.getString(R.string.velsarel_error_accountlocked_message);
          break;
        case 18:
          callbacks.showReloginDialog();
          break;
        case 8:
          message = resources.getString(R.string.velsarel_error_invalid_account_credentials_message);
          break;
        default:
          message = resources.getString(R.string.velsarel_error_generic_message);
          break;
      }
      // The message stays null only for code 18, so that case shows no toast.
      if (message != null) {
        callbacks.showError(message);
      }
    }
  }

  void requestLogin() {
    if (callbacks != null) {
      // Sends the current password even if empty. The button's enabled state is the only guard,
      // and onRelogin calls this directly.
      callbacks.performLogin(password);
    }
  }

  void requestCustomerSupport() {
    if (callbacks != null) {
      callbacks.contactCustomerSupport();
    }
  }

  void requestPasswordRecovery() {
    if (callbacks != null) {
      // accountEmail may be null when no profile was available.
      callbacks.forgotPassword(accountEmail);
    }
  }

  private void notifyPropertyChanged(String property) {
    // Silent until a listener is set, as during the initial setup in onCreateView.
    if (propertyListener != null) {
      propertyListener.onPropertyChanged(property);
    }
  }
}
