/*
 * Runs the re-login form. It binds the password field and login button to a presentation model,
 * turns the model's view callbacks into use-case runs on a UseCaseExecutor, and feeds results back
 * into model state, toasts or dialogs. The model survives recreation through saved instance state,
 * and its transient listener, callbacks and resources are re-attached in onCreateView. The
 * progress dialog follows the model's progress flag through property notifications. Relogin
 * broadcasts are received only between onResume and onPause.
 */
package com.garnolor.android.velsarel.relogin;

import com.garnolor.android.R;
import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolor.android.common.app.BaseFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.velsarel.model.VelsarelUser;

import unnamed.ClickListenerFactory;
import unnamed.ConichiLoginWithPlaintextPassword;
import unnamed.ConichiResetPassword;
import unnamed.StringProvider;
import unnamed.EmailHelper;
import unnamed.MyHrsAccountManager;
import unnamed.PropertyListener;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.ReloginListener;
import unnamed.UseCaseExecutor;
import unnamed.ConichiResult;

public class VelsarelReLoginFragment extends BaseFragment implements VelsarelReLoginPresentationModel.ViewCallbacks, ReloginListener,
    PropertyListener {

  public static final String ARG_AFTER_LOGIN_INTENT = "arg_after_login_intent";

  private static final String SAVED_STATE_MODEL = "model";
  private static final String TAG_RECOVER_PASSWORD_DIALOG = "recover_pwd_dlg";
  private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "dialog.progress";

  /**
   * Null until onCreate restores it from saved state or onCreateView creates a new one.
   */
  private VelsarelReLoginPresentationModel model;

  /**
   * These public dependencies are filled by inject() in onAttach and must be set before the
   * executor is built.
   */
  public UseCaseExecutor.Builder useCaseExecutorBuilder;

  public ConichiLoginWithPlaintextPassword velsarelLoginWithPlaintextPassword;

  public ConichiResetPassword velsarelResetPassword;

  public MyHrsAccountManager myHrsAccountManager;

  public EmailHelper emailHelper;

  /**
   * Routes each use case's result to the handler registered for it in onAttach.
   */
  private UseCaseExecutor useCaseExecutor;

  /**
   * Recreated with each view, so its bindings always point at the current view's widgets.
   */
  private PropertyBinding.PropertyBinder changeListener;
  private ReloginBroadcastReceiver reloginBroadcastReceiver;

  public VelsarelReLoginFragment() {
  }

  @Override
  public void onAttach(Context context) {
    // Injection must come first, because the register chain below dereferences the injected
    // fields.
    inject();
    super.onAttach(context);
    // Each execute call for one of these use cases later delivers its result to the method
    // registered next to it.
    useCaseExecutor = useCaseExecutorBuilder.register(velsarelLoginWithPlaintextPassword, this::handleLoginWithPlaintextPasswordResult)
                                            .register(velsarelResetPassword, this::handleResetPasswordResult)
                                            .build(this);
  }

  public static VelsarelReLoginFragment newInstance() {
    return new VelsarelReLoginFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here but registered only while the fragment is resumed.
    reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());
    // A restored model has null transient fields until onCreateView attaches them again.
    if (savedInstanceState != null) {
      model = (VelsarelReLoginPresentationModel)savedInstanceState.getSerializable(SAVED_STATE_MODEL);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    reloginBroadcastReceiver.register(this);
  }

  private void handleLoginWithPlaintextPasswordResult(ConichiResult<VelsarelUser, VelsarelManagerException> result) {
    // Progress is cleared before dispatching, so the dialog is dismissed on both success and
    // failure.
    model.setProgressVisible(false);
    result.handle(this::success, this::fail);
  }

  @Override
  public void onPause() {
    super.onPause();
    reloginBroadcastReceiver.unregister();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the password, email and two flags are saved. The listener, callbacks and resources are
    // transient.
    outState.putSerializable(SAVED_STATE_MODEL, model);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.velsarel_relogin_fragment, container, false);

    // A fresh model is built only when none was restored, so a restored password and email survive
    // rotation.
    if (model == null) {
      model = new VelsarelReLoginPresentationModel();
      model.setAccountEmail(getEmailForRecovery());
      // setPassword("") sets loginEnabled to false (length 0). No listener is attached yet, so
      // these notifications go nowhere.
      model.setPassword("");
    }

    model.setCallbacks(this);
    model.setResources(new StringProvider(getContext()));

    changeListener = new PropertyBinding.PropertyBinder();
    // The password field is bound in both directions under one property name: edits go into
    // setPassword, and property changes read getPassword back into the field.
    PropertyChangeNotifier.bind((EditText)v.findViewById(R.id.password_field), "property_password", model::setPassword, changeListener);
    PropertyChangeNotifier.bind((TextView)v.findViewById(R.id.password_field), "property_password", model::getPassword, changeListener);
    PropertyChangeNotifier.bind(v.findViewById(R.id.loginButton), "property_login_enabled", model::isLoginEnabled, changeListener);

    v.findViewById(R.id.loginButton)
     .setOnClickListener(ClickListenerFactory.create(view -> model.requestLogin()));

    v.findViewById(R.id.lostMyPassword)
     .setOnClickListener(ClickListenerFactory.create(view -> model.requestPasswordRecovery()));

    v.findViewById(R.id.contactCustomerSupport)
     .setOnClickListener(ClickListenerFactory.create(view -> model.requestCustomerSupport()));

    // The listener is attached after the bindings exist. refreshAll then pushes the current values
    // into the views once, for example a restored password and the enabled state derived from it.
    model.setPropertyListener(this);
    changeListener.refreshAll();

    return v;
  }

  /**
   * A user name containing "@" is preferred; otherwise the profile's email is used. Without a
   * profile the result is null, and password recovery then passes null on to forgotPassword.
   */
  private String getEmailForRecovery() {
    String accountEmail = null;
    MyHrsProfile profile = myHrsAccountManager.getProfile();
    if (profile != null) {
      if (profile.getUserName() != null && profile.getUserName().contains("@")) {
        accountEmail = profile.getUserName();
      } else {
        accountEmail = profile.getEmail();
      }
    }
    return accountEmail;
  }

  @Override
  public void performLogin(String plaintPassword) {
    // Shows progress before starting; handleLoginWithPlaintextPasswordResult hides it again.
    model.setProgressVisible(true);
    useCaseExecutor.execute(velsarelLoginWithPlaintextPassword, plaintPassword);
  }

  private void fail(VelsarelManagerException fail) {
    model.handleError(fail);
  }

  /**
   * A null user leaves the screen open. Otherwise the activity is finished before the follow-up
   * intent, if any, is started, so back does not return here.
   */
  private void success(VelsarelUser success) {
    if (success != null) {
      if (getArguments() != null) {
        Intent afterLoginActivityIntent = getArguments().getParcelable(ARG_AFTER_LOGIN_INTENT);
        getActivity().finish();
        if (afterLoginActivityIntent != null) {
          getActivity().startActivity(afterLoginActivityIntent);
        }
      }
    }
  }

  @Override
  public void showError(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showReloginDialog() {
    ReloginDialogFragment.showReloginDialog(ReloginDialogFragment.TAG, getFragmentManager(), getActivity());
  }

  @Override
  public void contactCustomerSupport() {
    startActivity(emailHelper.createGeneralQuestionIntent(getActivity()));
  }

  @Override
  public void forgotPassword(final String emailAddress) {
    // Uses the same progress pattern as login.
    model.setProgressVisible(true);
    useCaseExecutor.execute(velsarelResetPassword, emailAddress);
  }

  private void handleResetPasswordResult(ConichiResult<String, VelsarelManagerException> result) {
    model.setProgressVisible(false);
    // On success, a confirmation dialog shows the email string returned by the use case. Failures
    // go through the same error mapping as login.
    result.handle(email ->
                 new SimpleDialogFragment.Builder()
                     .setTitle(getString(R.string.velsarel_login_recover_alert_title))
                     .setMessage(String.format(getString(R.string.velsarel_login_recover_alert_message), email))
                     .setPositiveButtonText(getString(R.string.Dialog_okButton))
                     .build()
                     .show(getFragmentManager(), TAG_RECOVER_PASSWORD_DIALOG),
             this::fail);
  }

  private void dismissProgressDialog() {
    // The tag lookup makes this a no-op when no progress dialog is showing.
    SimpleProgressDialogFragment dialogFragment =
        (SimpleProgressDialogFragment)getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
  }

  private void showProgressDialog() {
    SimpleProgressDialogFragment dialogFragment =
        (SimpleProgressDialogFragment)getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
    // The tag check stops a second dialog from stacking when progress is set visible twice, or
    // when a restored dialog already exists.
    if (dialogFragment == null) {
      new SimpleProgressDialogFragment.Builder()
          .setMessage(getString(R.string.ModalActivityIndicator_Loading))
          .build()
          .show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
    }
  }

  @Override
  public void onPropertyChanged(String propertyName) {
    // Bindings update first. The progress flag has no view binding, so it is handled here as a
    // dialog.
    changeListener.onPropertyChanged(propertyName);
    if ("property_progress_visible".equals(propertyName)) {
      if (model.isProgressVisible()) {
        showProgressDialog();
      } else {
        dismissProgressDialog();
      }
    }
  }

  @Override
  public void onRelogin(ArrayList<String> s) {
    // After a relogin broadcast, login is retried with the password currently in the model.
    model.requestLogin();
  }

  @Override
  public void onLogout(ArrayList<String> s) {
    // A logout closes the screen.
    getActivity().finish();
  }
}
