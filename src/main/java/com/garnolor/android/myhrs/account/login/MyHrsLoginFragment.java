/*
 * Runs the account login screen. The view controller collects email and password and hands them to
 * a worker fragment, kept in the activity's fragment manager under a fixed tag, which does the
 * login and reports back through the LoginCallback methods. After a successful login, a non-empty
 * username starts a corporate-loading check through the use case executor. That check either shows
 * a non-cancelable dialog, whose OK asks the host activity to open corporate configuration, or
 * finishes the activity with RESULT_OK. A lost-password dialog sends a reset request through the
 * same executor, and every dialog routes its buttons back here as target fragment, told apart by
 * tag.
 */
package com.garnolor.android.myhrs.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.cognito.CompanyCodeActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleEditDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountPasswordResetRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSUserAccountPasswordResetResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.controllings.PerformWebserviceRequestUseCase;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;

import java.util.Calendar;

import javax.inject.Inject;

import unnamed.CallResult;
import unnamed.CheckCorporateLoadingEnabledUseCase;
import unnamed.ChinaProvider;
import unnamed.ClickListenerFactory;
import unnamed.DateFormatter;
import unnamed.DebugLogger;
import unnamed.EmailValidator;
import unnamed.ErrorReporter;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.MyHrsLoginViewController;
import unnamed.StringUtils;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import androidx.fragment.app.FragmentTransaction;

/**
 * Acts as the login worker's callback target, the view controller's listener and the button
 * listener for the dialogs it shows.
 */
public class MyHrsLoginFragment
        extends BaseDiFragment
        implements MyHrsLoginAsyncTaskFragment.LoginCallback, MyHrsLoginViewController.LoginViewCallback, SimpleDialogFragment.ButtonClickListener {

	public static final String TAG = MyHrsLoginFragment.class.getSimpleName();

	public static final String FRAGMENT_TAG_LOST_PASSWORD = "frgmt_lost_password";
	public static final String FRAGMENT_TAG_ALERT     = "frgmt_alert";
	public static final String FRAGMENT_TAG_CI_CONFIG = "frgmt_ci_config";
	/**
	 * Boolean argument keys read once in onCreate; a missing key or missing arguments bundle
	 * leaves the flag false.
	 */
	public static final  String KEY_MYHRS_SYNC_BLOCK   = "key.login.myhrs.sync.block.type";
	public static final  String KEY_MYHRS_CLOSED_SHOP_MODE = "key.login.myhrs.closed.shop.mode";

	/**
	 * The injected fields are filled by inject() at the start of onAttach, so they are null before
	 * the fragment is attached.
	 */
	@Inject public HRSExceptionVisualizer     exceptionVisualizer;
	@Inject public PerformWebserviceRequestUseCase  passwordLost;
	@Inject public UseCaseExecutor.Builder     useCaseExecutorBuilder;
	@Inject public CheckCorporateLoadingEnabledUseCase checkCorporateLoadingEnabledUseCase;
	@Inject public MyHrsAccountManager myHrsAccountManager;
	@Inject public ChinaProvider                chinaProvider;
	@Inject public ErrorReporter              customWarningTracker;
	@Inject public TrackingManager trackingManager;
	@Inject public TrackingBundleFactory trackingUtil;
	@Inject public DebugLogger                crashContext;

	@Inject public MyHrsLoginViewController                   viewController;
	/**
	 * Built in onAttach with both use cases already registered; calling execute before attach
	 * would hit null.
	 */
	public UseCaseExecutor             useCaseExecutor;
	/**
	 * Forwarded to the worker with every login request.
	 */
	public boolean                     blockMyHrsSync;
	public boolean                     closedShopMode;
	public MyHrsLoginAsyncTaskFragment myHrsLoginAsyncTaskFragment;

	public static final String TAG_LOGIN_ASYNCTASK_FRAGMENT = "myhrs.login.asynctask.registrationfragment.tag";
	public static final String PROGRESS_DIALOG_FRAGMENT_TAG = "myhrs.login.dialog.fragment.tag";

	public MyHrsLoginFragment() {}

	public static MyHrsLoginFragment newInstance() {
		return new MyHrsLoginFragment();
	}

	/**
	 * Finds the dialog by tag rather than holding a reference, so it also closes a dialog shown by
	 * an earlier instance; does nothing when none is showing.
	 */
	private void dismissProgressDialog() {
		SimpleProgressDialogFragment progressDialogFragment = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
		if (progressDialogFragment != null) {
			progressDialogFragment.dismiss();
		}
	}

	/**
	 * Guarded because result callbacks can arrive after the fragment has left its activity.
	 */
	private void finishActivityOk() {
		if (getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	/**
	 * Returns null when the host activity does not implement CiConfigListener, so every caller
	 * must check for null.
	 */
	private CiConfigListener getMyHrsRegistrationClickedListener() {
		FragmentActivity activity = getActivity();
		if (activity instanceof CiConfigListener){
			return (CiConfigListener) activity;
		}
		return null;
	}

	private void handleLostPWError(HRSException error) {
		exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.DEFAULT, error, this, FRAGMENT_TAG_ALERT);
	}

	/**
	 * Responses of any other type are ignored. Result code 0 counts as success; any other code is
	 * shown as an unknown email address through the visualizer and reported as a SOAP warning.
	 */
	private void handleLostPWResponse(HRSResponse response) {
		if (response instanceof HRSMyHRSUserAccountPasswordResetResponse) {
			if (response.getResultCode().intValue() == 0) {
				SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
						.setTitle(getString(R.string.MyHRS_LostPassword_Reset_Title))
						.setMessage(getString(R.string.MyHRS_LostPassword_Reset_Message))
						.setPositiveButtonText(getString(R.string.Dialog_okButton))
						.enableDismissOnButtonPress().build();
				dialog.show(getFragmentManager(), FRAGMENT_TAG_ALERT);
				trackingManager.track(TrackingConstants.Event.MYHRS_FORGOT_PASSWORD, new Bundle());
			} else {
				HRSException hrsException = new HRSException(-7001, "email address not found");
				exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.DEFAULT, hrsException, this, FRAGMENT_TAG_ALERT);
				customWarningTracker.reportWarning("Couldn't find email to reset password", "", Subsystem.SOAP);
			}
		}
	}

	/**
	 * Dispatches to the success or error handler, then closes the progress dialog opened by
	 * onPositiveButtonClick in either case.
	 */
	private void handlePasswordResponse(CallResult<? extends HRSResponse, ? extends HRSException> result) {
		result.handle(
				this::handleLostPWResponse,
				this::handleLostPWError
		);
		dismissProgressDialog();
	}

	/**
	 * With a username, the progress dialog stays open until the corporate check callback
	 * registered in onAttach closes it; with an empty one the screen closes at once.
	 */
	private void proceedWithCorporateConfigIfNeeded() {
		final String pin = myHrsAccountManager.getUsername();
		if (!StringUtils.isEmpty(pin)) {
			useCaseExecutor.execute(checkCorporateLoadingEnabledUseCase);
		} else {
			dismissProgressDialog();
			finishActivityOk();
		}
	}

	/**
	 * Not cancelable, so the user must press OK, which arrives in onPositiveButtonClick under
	 * FRAGMENT_TAG_CI_CONFIG.
	 */
	private void showCiConfigDialog(){
		SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
				.setTitle(requireContext().getString(R.string.MyHRS_CiConfig_Title))
				.setMessage(requireContext().getString(R.string.MyHRS_CiConfig_Message))
				.setPositiveButtonText(requireContext().getString(R.string.Dialog_okButton))
				.enableDismissOnButtonPress().build();
		dialog.setCancelable(false);
		dialog.setTargetFragment(this,0);
		dialog.show(getFragmentManager(), FRAGMENT_TAG_CI_CONFIG);
	}

	/**
	 * A null exception gets a generic error dialog with only a negative button, which
	 * onNegativeButtonClick dismisses; otherwise the visualizer shows it with no listener.
	 */
	private void showLoginError(HRSException hrsException) {
		dismissProgressDialog();
		FragmentActivity activity = getActivity();
		if (activity != null) {
			if (hrsException != null) {
				exceptionVisualizer.showException(activity, HRSExceptionVisualizer.RequestArea.MY_HRS_LOGIN, hrsException, null, FRAGMENT_TAG_ALERT);
			} else {
				SimpleDialogFragment df = new SimpleDialogFragment.Builder().setTitle(getString(R.string.Dialog_Error_Title))
						.setMessage(getString(R.string.Dialog_Error_MyHRS_Login)).setNegativeButtonText(getActivity().getResources().getString(R.string.Dialog_okButton)).build();
				df.setTargetFragment(this, 0);
				df.show(getFragmentManager(), "Login_Error_Fragment_TAG");
			}
		}
	}

	/**
	 * The positive button stays disabled while the field is empty; its click is validated in
	 * onPositiveButtonClick, which finds this dialog by FRAGMENT_TAG_LOST_PASSWORD.
	 */
	private void showLostPasswordDialog() {
		Context context = getActivity();
		if (context != null) {
			SimpleEditDialogFragment df = new SimpleEditDialogFragment.Builder().setTitle(context.getString(R.string.MyHRS_LostPassword))
					.setMessage(context.getString(R.string.MyHRS_LostPassword_Message)).setHint(context.getString(R.string.MyHRS_Signup_Email))
					.setPositiveButtonText(context.getString(R.string.Dialog_okButton)).setNegativeButtonText(context.getString(R.string.Dialog_cancelButton))
					.setDisablePositiveButtonOnEmptyText(true).setInputConstraints(2).build();
			df.setTargetFragment(this, 0);
			df.show(getFragmentManager(), FRAGMENT_TAG_LOST_PASSWORD);
			trackingManager.trackPage("MyHRS Login Password Forgotten", getActivity());
			trackingUtil.trackEvent("MyHRS - Login", 1, "Forgot password");
		}
	}

	/**
	 * Skips creation when a dialog with the tag exists, so a login and a reset running together,
	 * or a recreated fragment, show only one.
	 */
	private void showProgressDialog() {
		SimpleProgressDialogFragment dialogFragment = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
		if (dialogFragment == null) {
			SimpleProgressDialogFragment progressDialogFragment = new SimpleProgressDialogFragment.Builder()
					.setLoadingMessage(getString(R.string.ModalActivityIndicator_Loading)).build();
			progressDialogFragment.show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
		}
	}

	/**
	 * Null check covers calls made before injection has run.
	 */
	public void clearData() {
		if (viewController != null) {
			viewController.clear();
		}
	}

	@Override
	public void onAttach(Context context) {
		// Injection runs first so the executor builder and use cases below are available.
		inject();
		super.onAttach(context);
		// Pairs each use case with its result callback; build(this) binds the executor to this
		// fragment.
		useCaseExecutorBuilder.addUseCase(passwordLost, this::handlePasswordResponse);
		// The callback gets a boolean: true shows the corporate dialog, false finishes with
		// RESULT_OK; both paths close the progress dialog first.
		useCaseExecutorBuilder.addUseCase(checkCorporateLoadingEnabledUseCase, corporateConfigEnabled -> {
			dismissProgressDialog();
			if (corporateConfigEnabled) {
				showCiConfigDialog();
			} else {
				finishActivityOk();
			}
		});
		useCaseExecutor = useCaseExecutorBuilder.build(this);
	}

	@Override
	public void onBeforeLogin() {
		// Closed later by showLoginError on failure or by the corporate path on success.
		showProgressDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires an attached activity below, since getActivity() is dereferenced without a
		// check.
		Bundle arguments = getArguments();
		if (arguments != null) {
			blockMyHrsSync = arguments.getBoolean(KEY_MYHRS_SYNC_BLOCK, false);
			closedShopMode = arguments.getBoolean(KEY_MYHRS_CLOSED_SHOP_MODE, false);
		}

		// Reuse the worker fragment that performs the login, or add a new one to the activity
		myHrsLoginAsyncTaskFragment = (MyHrsLoginAsyncTaskFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_ASYNCTASK_FRAGMENT);
		// An existing worker, for example after recreation, is only retargeted so its callbacks
		// reach this new instance.
		if (myHrsLoginAsyncTaskFragment == null) {
			myHrsLoginAsyncTaskFragment = MyHrsLoginAsyncTaskFragment.newInstance(null);
			myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.add(myHrsLoginAsyncTaskFragment, TAG_LOGIN_ASYNCTASK_FRAGMENT);
			// Adding the worker to the activity's manager, not this fragment's child manager, lets
			// it be found again by tag.
			transaction.commit();
		} else {
			myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myhrs_login, container, false);
	}

	@Override
	public void onLoginProgress(Void... values) {
	}

	@Override
	public void onLoginTaskCompleted(MyHrsLoginAsyncTaskFragment.LoginResult loginResult) {
		// A null result is handled like a failure and shows the generic error dialog.
		if (loginResult != null && loginResult.success) {
			Toast.makeText(getActivity(), getString(R.string.MyHRS_LogIn_Success), Toast.LENGTH_LONG).show();
			proceedWithCorporateConfigIfNeeded();
		} else {
			trackingManager.track(TrackingConstants.Event.MYHRS_LOGIN_FAILED);
			if (loginResult != null) {
				showLoginError(loginResult.error);
			} else {
				showLoginError(null);
			}
		}
	}

	@Override
	public void onMyHrsLoginRequested(String email, String password) {
		// Passes the sync-block flag read from the arguments along with the credentials.
		myHrsLoginAsyncTaskFragment.startNewOperation(email, password, blockMyHrsSync);
	}

	@Override
	public void onNegativeButtonClick(SimpleDialogFragment dialogFragment) {
		dialogFragment.dismiss();
	}

	@Override
	public void onPositiveButtonClick(SimpleDialogFragment dialogFragment) {
		// Only the lost-password edit dialog takes this branch; an invalid email sets an error and
		// leaves the dialog open, and a valid one starts the reset request and closes the dialog.
		if (dialogFragment instanceof SimpleEditDialogFragment && FRAGMENT_TAG_LOST_PASSWORD.equals(dialogFragment.getTag())) {
			SimpleEditDialogFragment myDialog = (SimpleEditDialogFragment) dialogFragment;
			String mail = myDialog.getEditedText().toString();
			if (!EmailValidator.isValid(mail)) {
				myDialog.setError(getString(R.string.Dialog_Error_InvalidEmailAddress_Message));
			} else {
				showProgressDialog();
				useCaseExecutor.execute(passwordLost, new HRSMyHRSUserAccountPasswordResetRequest(myDialog.getEditedText().toString()));
				dialogFragment.dismiss();
			}
		} else if (FRAGMENT_TAG_CI_CONFIG.equals(dialogFragment.getTag())){
			// Needs both a host listener and a non-empty username; otherwise it logs a warning
			// saying whether the listener and the profile are present.
			if (getMyHrsRegistrationClickedListener() != null && !StringUtils.isEmpty(myHrsAccountManager.getUsername())){
				getMyHrsRegistrationClickedListener().onCiConfigRequested(myHrsAccountManager.getUsername());
			} else {
				Log2.w(TAG, String.format("Ci config requested, but couldn't be handled. Listener is available: %s, profile is available: %s",
						                                 getMyHrsRegistrationClickedListener() != null, myHrsAccountManager.getProfile() != null));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		trackingManager.trackPage("MyHRS Login Form", getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Writes a timestamped lifecycle entry to the debug logger.
		crashContext.log(TAG + " onStart at " + DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss") + "\n");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewController.bindView(view);
		viewController.setListener(this);
		// The email is passed to the view controller even when absent; the password is set only
		// when non-empty.
		if (getArguments() != null) {
			String mail = getArguments().getString("extraUserEmail");
			viewController.setEmail(mail);

			String pass = getArguments().getString("extraUserPass");
			if (!StringUtils.isEmpty(pass)) {
				viewController.setPassword(pass);
			}
		}

		// Each click handler is wrapped by ClickListenerFactory before it is attached.
		view.findViewById(R.id.myhrs_lostPW_button).setOnClickListener(ClickListenerFactory.create(v -> showLostPasswordDialog()));

		Button openRegistrationCard = view.findViewById(R.id.showRegistrationCard);
		// Clicks do nothing when the host does not implement CiConfigListener.
		openRegistrationCard.setOnClickListener(ClickListenerFactory.create(v -> {
			CiConfigListener callback = getMyHrsRegistrationClickedListener();
			if (callback != null) {
				callback.onRegistrationCardClicked();
			}
		}));

		view.findViewById(R.id.loginViaSSO).setOnClickListener(ClickListenerFactory.create(v -> {
			// Starts company-code login without waiting for a result from that activity.
			Intent loginIntent = new Intent(getActivity(), CompanyCodeActivity.class);
			startActivity(loginIntent);
		}));

		// Closed shop mode shows the corporate verification hint instead of the registration benefits
		if (closedShopMode) {
			((TextView) view.findViewById(R.id.loginTitle)).setText(R.string.Ci_Config_Title);
			view.findViewById(R.id.corporate_verify_additional_text).setVisibility(View.VISIBLE);
			view.findViewById(R.id.register_benefits_view).setVisibility(View.GONE);
			view.findViewById(R.id.register_now_advantages_label).setVisibility(View.GONE);
		} else {
			// Restores the benefit views explicitly, whatever visibility the layout gives them.
			view.findViewById(R.id.register_benefits_view).setVisibility(View.VISIBLE);
			view.findViewById(R.id.register_now_advantages_label).setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Implemented by the host activity; onCiConfigRequested receives the account username as its
	 * pin argument.
	 */
	public interface CiConfigListener {
		void onCiConfigRequested(String pin);
		void onRegistrationCardClicked();
	}


}
