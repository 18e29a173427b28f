/*
 * Drives the account sign-up screen and then logs the new user in. onAttach injects dependencies
 * and registers handleResponse for the registration use case; onCreate finds or adds a headless
 * login fragment; onCreateView creates the property binder; onViewCreated binds the view
 * controller, applies the launch arguments and refreshes all bindings. On a register click, valid
 * input becomes a request built from the model's newsletter flag, user mode and closed-shop key,
 * and it is sent only while online. A save or business-creation response starts a login with the
 * entered email and password. Login completion tracks the profile and, on success, finishes the
 * activity with RESULT_OK.
 */
package com.garnolor.android.myhrs.account.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSNewsletter;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSBusinessAccountCreationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSUserAccountSaveResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.controllings.PerformWebserviceRequestUseCase;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;
import com.garnolor.android.myhrs.account.login.MyHrsLoginAsyncTaskFragment;

import java.util.Calendar;

import unnamed.AnalyticsHelper;
import unnamed.AppPreferences;
import unnamed.CallResult;
import unnamed.DateFormatter;
import unnamed.DebugLogger;
import unnamed.ErrorReporter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.NetworkUtils;
import unnamed.MyHrsRegistrationView;
import unnamed.PropertyBinding;
import unnamed.PropertyListener;
import unnamed.ScreenTracker;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;

public class MyHrsRegistrationFragment extends
		BasicFragmentWithPresentationModel<MyHrsRegistrationPresentationModel> implements
		MyHrsLoginAsyncTaskFragment.LoginCallback, PropertyListener,
		MyHrsRegistrationView.Listener {

	/**
	 * onCreate looks up the login fragment under this tag, so a recreated screen reuses the
	 * existing instance instead of adding a second one.
	 */
	public final static String TAG_LOGIN_ASYNCTASK_FRAGMENT = "myhrs.login.asynctask.loginfragment.tag";

	/**
	 * showProgressDialog and dismissProgressDialog both find the dialog by this tag, so showing
	 * again while one exists does nothing.
	 */
	public final static String PROGRESS_DIALOG_FRAGMENT_TAG = "myhrs.registration.dialog.fragment.tag";

	/**
	 * Used as the ScreenTracker key, so the start in onResume and the stop in onPause refer to the
	 * same screen, and as the log and warning tag.
	 */
	public static final String TAG = MyHrsRegistrationFragment.class.getSimpleName();
	public static final String FRAGMENT_TAG_ALERT = "frgmt_alert";

	/**
	 * Read after login completes, to track the new account's type and SME status.
	 */
	public MyHrsAccountManager myHrsAccountManager;

	/**
	 * In onAttach, the registration use case and its handler are added to this builder before
	 * build is called.
	 */
	public UseCaseExecutor.Builder useCaseExecutorBuilder;
	public PerformWebserviceRequestUseCase registrationRequest;
	public HRSExceptionVisualizer exceptionVisualizer;
	public DebugLogger crashContext;
	public ErrorReporter customWarningTracker;
	public TrackingBundleFactory trackingUtil;
	public TrackingManager trackingManager;

	/**
	 * Created in onCreateView; onPropertyChanged forwards to it only when it is non-null, so
	 * changes reported before the view exists are dropped.
	 */
	public PropertyBinding.PropertyBinder onPropertyChangedListener;
	public UseCaseExecutor useCaseExecutor;
	/**
	 * Its target fragment is set to this fragment in both branches of onCreate, so the login
	 * callbacks reach the current instance.
	 */
	public MyHrsLoginAsyncTaskFragment myHrsLoginAsyncTaskFragment;
	/**
	 * Reads and writes the form fields; bound to the inflated view in onViewCreated.
	 */
	public MyHrsRegistrationView viewController;

	public static MyHrsRegistrationFragment newInstance() {
		return new MyHrsRegistrationFragment();
	}

	/**
	 * Clear all entered data.
	 */
	public void clearData() {
		// Lets clearData be called before the view controller is set.
		if (viewController != null) {
			viewController.clearInput();
		}
	}

	@Override
	public void onAttach(Context context) {
		inject();
		super.onAttach(context);

		// The handler has to be registered before build, so that the results of
		// registrationRequest reach handleResponse.
		useCaseExecutorBuilder.addUseCase(registrationRequest, this::handleResponse);
		useCaseExecutor = useCaseExecutorBuilder.build(this);
	}

	@Override
	public void onBeforeLogin() {
		// Called when the login starts; the dialog was dismissed in handleResponse, so it is shown
		// again until onLoginTaskCompleted.
		showProgressDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getFragmentManager();

		// A retained instance from an earlier fragment is reused; otherwise a new one is created
		// with a null argument and added under the tag.
		myHrsLoginAsyncTaskFragment = (MyHrsLoginAsyncTaskFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_ASYNCTASK_FRAGMENT);
		if (myHrsLoginAsyncTaskFragment == null) {
			myHrsLoginAsyncTaskFragment = MyHrsLoginAsyncTaskFragment.newInstance(null);
			myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(myHrsLoginAsyncTaskFragment, TAG_LOGIN_ASYNCTASK_FRAGMENT);
			fragmentTransaction.commit();
		} else {
			myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		onPropertyChangedListener = new PropertyBinding.PropertyBinder();
		bindViewsToModel(view, onPropertyChangedListener);
		presentationModel.setPropertyListener(onPropertyChangedListener);

		return view;
	}

	@Override
	public void onLoginProgress(Void... values) {
		// Do nothing
	}

	@Override
	public void onLoginTaskCompleted(MyHrsLoginAsyncTaskFragment.LoginResult result) {
		dismissProgressDialog();

		// Track registration success.
		MyHrsProfile profile = myHrsAccountManager.getProfile();
		// Success tracking depends only on a stored profile being present, not on result.success.
		if (profile != null) {
			trackMyHrsRegistrationSucceeded(profile);
		}

		// A toast and finishing the activity need a non-null, successful result and an attached
		// activity; in any other case the screen stays open.
		if (result != null && result.success && getActivity() != null) {
			Toast.makeText(getActivity(), R.string.MyHRS_Register_Success,
					Toast.LENGTH_LONG).show();
			finishActivity();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with startTracking in onResume.
		ScreenTracker.stopTracking(TAG);
	}

	@Override
	public void onPropertyChanged(String property) {
		if (onPropertyChangedListener != null) {
			onPropertyChangedListener.onPropertyChanged(property);
		}
	}

	@Override
	public void onRegisterButtonClicked() {
		// Invalid input does nothing here, and no request is sent.
		if (viewController.validateInput()) {
			boolean isPrivateUser = false;
			// Any mode other than business counts as private; for example, the default mode 1
			// gives isPrivateUser = true.
			if (presentationModel.getUserMode() != MyHrsRegistrationPresentationModel.BUTTON_USER_MODE_BUSINESS) {
				isPrivateUser = true;
			}
			final HRSRequest request = viewController.createRegistrationRequest(
					presentationModel.isNewsletterEnabled(), isPrivateUser,
					presentationModel.getClosedShopCompanyKey());
			// When offline, no progress dialog is shown and no request is sent.
			if (NetworkUtils.isConnected(getActivity())) {
				showProgressDialog();
				useCaseExecutor.execute(registrationRequest, request);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// track current screen
		ScreenTracker.startTracking(TAG, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Writes a timestamped onStart entry to the crash context log.
		crashContext.log(MyHrsRegistrationFragment.class.getSimpleName() + " onStart at "
				+ DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss")
				+ "\n");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Binding the view controller, then setting it as the model's value, then applying the
		// arguments and finally refreshing keeps that order because each step needs the one before
		// it.
		super.onViewCreated(view, savedInstanceState);

		// init view reference
		viewController.bindView(view);

		// attach the view controller to the presentation model
		presentationModel.setValue(viewController);

		//this must be done after view is ready
		applyExtras(presentationModel);

		// update model
		onPropertyChangedListener.refreshAll();
	}

	@Override
	public MyHrsRegistrationPresentationModel createPresentationModel() {
		return new MyHrsRegistrationPresentationModel();
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_myhrs_registration;
	}

	private void applyExtras(MyHrsRegistrationPresentationModel presentationModel) {

		// With no arguments, only resetToRegularFlow runs, which keeps the private, regular flow.
		Bundle extras = getArguments();
		if (extras != null) {
			final String closedShopCompanyKey = extras.getString("extra.login.closedshop.companykey");
			final String closedShopCompanyName = extras.getString("extra.login.closedshop.companyname");

			// The closed-shop flow starts only for a non-empty key; the company name is passed as
			// given and may be null.
			if (!TextUtils.isEmpty(closedShopCompanyKey)) {
				// direct start of closed shop registration
				presentationModel.setClosedShopCompany(closedShopCompanyKey, closedShopCompanyName);
			}

			// Each name and email field is prefilled only when its argument is non-empty, so
			// missing values leave the form unchanged.
			String prefillFirstName = extras.getString("extraUserFirstName");
			if (!TextUtils.isEmpty(prefillFirstName)) {
				viewController.setFirstName(prefillFirstName);
			}

			String prefillLastName = extras.getString("extraUserLastName");
			if (!TextUtils.isEmpty(prefillLastName)) {
				viewController.setLastName(prefillLastName);
			}

			String prefillUserEmail = extras.getString("extraUserEmail");
			if (!TextUtils.isEmpty(prefillUserEmail)) {
				viewController.setEmail(prefillUserEmail);
			}
		}

		// falls back to the regular flow when no closed shop company was given
		presentationModel.resetToRegularFlow();
	}

	private void dismissProgressDialog() {
		// Does nothing when no dialog is found under the tag.
		SimpleProgressDialogFragment progressDialogFragment = (SimpleProgressDialogFragment) getFragmentManager()
				.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
		if (progressDialogFragment != null) {
			progressDialogFragment.dismiss();
		}
	}

	private void finishActivity() {
		dismissProgressDialog();
		// Skips the result and finish when the fragment is no longer attached.
		if (getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	private void handleRegistrationException(final HRSException exception) {
		// The null check comes before the == 8002 comparison, so a missing code is never unboxed.
		// Only code 8002 is logged and reported as a SOAP warning; every exception is shown
		// through the visualizer.
		if (exception.getCode() != null && exception.getCode() == 8002) {
			String warningMessage = "My HRS registration failed. Obsolete registration type wanted (SME Advanced). Exception code: " + exception.getCode();
			Log2.log(TAG, warningMessage, exception);
			customWarningTracker.trackWarning(TAG, warningMessage, String.valueOf(exception.getCode()), Subsystem.SOAP);
		}

		exceptionVisualizer.showException(getActivity(),
				HRSExceptionVisualizer.RequestArea.MY_HRS_LOGIN, exception, this,
				FRAGMENT_TAG_ALERT);
	}

	private void handleRegistrationResponse(HRSResponse response) {

		// Only these two response types start a login and store the prefill data; any other
		// response is ignored.
		if (response instanceof HRSMyHRSUserAccountSaveResponse
				|| response instanceof HRSMyHRSBusinessAccountCreationResponse) {
			String email = viewController.getEmail();
			String password = viewController.getPassword();
			// The new account is logged in with the credentials just entered on the form.
			loginUser(email, password);

			// Runs right after the login is started, with the same form values.
			storeInputToPrefillBookingMask(viewController.getLastName(), viewController.getFirstName(),
					viewController.getEmail());
		}
	}

	private void handleResponse(
			final CallResult<? extends HRSResponse, ? extends HRSException> result) {
		// The dialog is dismissed before either branch runs; a successful save shows it again
		// through onBeforeLogin.
		dismissProgressDialog();

		// The success branch handles the response; the failure branch shows the error first and
		// then tracks the failure.
		result.handle(this::handleRegistrationResponse,
				exception -> {
					handleRegistrationException(exception);
					trackRegistrationFailed();
				});

	}

	private void loginUser(String email, String password) {
		// When the fragment is detached, neither the analytics flag nor the login happens.
		if (getActivity() == null) {
			return;
		}

		// flag the login as part of the registration
		AnalyticsHelper.setProperty("isMyHrsLoginDuringRegistration",
				Boolean.TRUE.toString());

		myHrsLoginAsyncTaskFragment
				.startNewOperation(email, password, false);

	}

	private void showProgressDialog() {
		SimpleProgressDialogFragment progressDialogFragment = (SimpleProgressDialogFragment) getFragmentManager()
				.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
		// A dialog is built and shown only when none is found under the tag.
		if (progressDialogFragment == null) {
			progressDialogFragment = new SimpleProgressDialogFragment.Builder()
					.setLoadingMessage(
							getString(R.string.ModalActivityIndicator_Loading))
					.enableWrapContent().build();
			progressDialogFragment.show(getFragmentManager(),
					PROGRESS_DIALOG_FRAGMENT_TAG);
		}
	}

	private void storeInputToPrefillBookingMask(String lastName, String firstName,
												String email) {
		AppPreferences preferences = AppPreferences.getInstance();
		// Each stored value is written only when it is empty, so existing booking data wins; for
		// example, a stored last name "Smith" is kept.
		if (TextUtils.isEmpty(preferences.lastName)) {
			preferences.lastName = lastName;
		}

		if (TextUtils.isEmpty(preferences.firstName)) {
			preferences.firstName = firstName;
		}

		if (TextUtils.isEmpty(preferences.email)) {
			preferences.email = email;
		}
	}

	private void trackMyHrsRegistrationSucceeded(MyHrsProfile profile) {
		Bundle gtmParameterBundle = new Bundle();
		// The account type is always added; the SME status name is added only when the status is
		// non-null.
		int accountType = profile.getAccountType();
		gtmParameterBundle.putInt(
				"myHrsAccountType",
				accountType);

		MyHrsProfile.SmeStatus smeStatus = profile.getSmeStatus();
		if (smeStatus != null) {
			gtmParameterBundle.putString(
					"myHrsAccountSmeStatus",
					smeStatus.name());
		}
		AnalyticsHelper.updateUserProperties(getContext(), false);
		trackingManager.trackEvent(TrackingConstants.Event.MYHRS_REGISTRATION_SUCCEED,
				gtmParameterBundle);
	}

	/**
	 * track failed registration by information which subscription has been checked.
	 */
	private void trackRegistrationFailed() {
		HRSMyHRSNewsletter regNewslettersNewsletter = viewController.getNewsletter(true);
		// True only for a non-null newsletter whose value is not "none", compared
		// case-insensitively; for example, "NONE" gives false.
		boolean hasSubscribedToNewsletter = !(regNewslettersNewsletter == null || "none".equalsIgnoreCase(regNewslettersNewsletter.getValue()));

		Bundle parameterBundle = new Bundle();
		parameterBundle.putBoolean("hasNewsLetter", hasSubscribedToNewsletter);

		trackingManager.trackEvent(TrackingConstants.Event.MYHRS_REGISTRATION_FAILED, parameterBundle);
	}
}
