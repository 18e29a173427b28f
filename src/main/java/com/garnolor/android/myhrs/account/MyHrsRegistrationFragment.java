/*
 * Runs a registration screen with a private form and a business form, each driven by its own view
 * controller, plus a checkbox that picks which one is shown. The user mode is read from the
 * arguments and from saved state. It decides the form shown first and whether the business form
 * starts in its advanced layout. registerUser builds a request from the visible form and hands it
 * to a retained worker fragment, keeping the returned ticket. onStart replays that ticket's
 * status, so a result that arrived while the screen was away is still handled. A successful
 * registration starts an automatic login through a second retained fragment. Its completion may
 * show a voucher dialog, open a business welcome screen, or finish the activity with RESULT_OK.
 */
package com.garnolor.android.myhrs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSBusinessAccountCreationRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSBusinessAccountCreationResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccountSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccountSaveResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.myhrs.MyHrsWorkerFragment;
import com.garnolor.android.myhrs.ProgressDialogFragment;
import com.garnolor.android.myhrs.offline.mapper.MyHrsAccountMapper;

import unnamed.BusinessRegisterViewController;
import unnamed.BusinessRegistrationSwitch;
import unnamed.CustomerKeyManager;
import unnamed.DisplayUtils;
import unnamed.ErrorDialogHelper;
import unnamed.NetworkUtils;
import unnamed.PrivateRegisterViewController;
import unnamed.RegisterFormCallback;
import unnamed.BusinessCheckBoxClickListener;
import unnamed.ErrorListener;
import unnamed.VoucherDismissListener;
import unnamed.TrackingManager;
import unnamed.Log2;
import unnamed.VariationManager;

/**
 * A {@link androidx.fragment.app.Fragment} subclass displaying a MyHrs account
 * registration mask.
 */
public class MyHrsRegistrationFragment extends Fragment
        implements WebserviceWorkerFragment.WebserviceCallback, MyHrsLoginAsyncTaskFragment.LoginAsyncTaskCallback {

    /**
     * Values kept in userMode and passed under EXTRA_USER_MODE_NAME. USER_MODE_BUSINESS_ADVANCED
     * is the only value that binds the business form in its advanced layout, and any value other
     * than USER_MODE_PRIVATE pre-checks the business checkbox.
     */
    public static final int USER_MODE_PRIVATE = 0;
    public static final int USER_MODE_BUSINESS = 1;
    public static final int USER_MODE_BUSINESS_ADVANCED = 2;

    /**
     * Looking the dialog up by this tag lets show and dismiss act on the same instance after
     * recreation, and keeps a second dialog from being added.
     */
    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "myhrs.registration.dialog.fragment.tag";
    /**
     * Finding the worker by this tag lets a recreated fragment reuse the worker that still holds
     * its earlier requests.
     */
    private static final String TAG_MYHRS_REGISTER_WORKER_FRAGMENT = "tag_myhrs_register_worker_fragment";

    private MyHrsWorkerFragment workerFragment;
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * The private registration form view controller.
     */
    private PrivateRegisterViewController privateRegisterViewController;
    /**
     * The business registration form view controller.
     */
    private BusinessRegisterViewController businessRegisterViewController;

    /**
     * View container for the complete business traveller opt in.
     */
    private View businessTravellerOptInArea;

    /**
     * Checkbox to declare business traveller registration.
     */
    public CheckedTextView businessCheckBox;

    /**
     * Set from the arguments in applyExtras. When it is non-null, the business opt-in area is
     * hidden, and it is passed into the private registration request.
     */
    private String closedShopCompanyKey;

    private static final String STATE_LAST_REGISTER_REQUEST_TICKET = "state_last_register_request_ticket";
    /**
     * Ticket of the pending registration request, 0 when there is none. It is saved only when
     * positive and reset to 0 once a success response is handled, so bindToWorkerFragment skips it
     * afterwards.
     */
    public long lastRegisterRequestTicket;

    private MyHrsLoginAsyncTaskFragment myHrsLoginAsyncTaskFragment;
    private static final String TAG_LOGIN_ASYNCTASK_FRAGMENT = "myhrs.login.asynctask.loginfragment.tag";

    /**
     * Flag indicating which registration mode should be active when fragment becomes visible.
     */
    private int userMode = USER_MODE_BUSINESS;

    public static final String EXTRA_USER_MODE_NAME = "extraUserMode";
    public static final String EXTRA_USER_FIRST_NAME = "extraUserFirstName";
    public static final String EXTRA_USER_LAST_NAME = "extraUserLastName";
    public static final String EXTRA_USER_EMAIL = "extraUserEmail";
    /**
     * Bundle key for whether the business form's advanced part was visible, written in
     * onSaveInstanceState and read back in onViewCreated.
     */
    public static final String EXTRA_SHOW_ADVANCED_REGISTRATION = "showAdvancedRegistration";

    /**
     * Simple Callback Interface.
     */
    public interface RegistrationCallback {
        public void onFinished();
    }

    public MyHrsRegistrationFragment() {
    }

    /**
     * @return new Instance of MyHrsRegistrationFragment.
     */
    public static MyHrsRegistrationFragment newInstance() {
        return new MyHrsRegistrationFragment();
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode from the arguments is read first, so saved state further down can override it
        // after recreation.
        this.obtainUserMode();

        // restore data from instance
        final FragmentManager fragmentManager = getFragmentManager();
        // A worker left by an earlier instance is reused, so requests it is still running are not
        // lost.
        workerFragment = (MyHrsWorkerFragment) fragmentManager.findFragmentByTag(
                TAG_MYHRS_REGISTER_WORKER_FRAGMENT);

        if (workerFragment == null) {
            workerFragment = new MyHrsWorkerFragment();
            // Only a newly created worker is given the application reference here; a worker that
            // was found is not given it again.
            workerFragment.setAppReference((HRSAppImpl) getActivity().getApplication());
            fragmentManager.beginTransaction().add(workerFragment,
                    TAG_MYHRS_REGISTER_WORKER_FRAGMENT).commit();
        }
        // Set on every creation so results are delivered to this instance rather than to one from
        // before recreation.
        workerFragment.setCallback(this);

        if (savedInstanceState != null) {
            lastRegisterRequestTicket = savedInstanceState.getLong(STATE_LAST_REGISTER_REQUEST_TICKET);
            // If the key is missing, the mode falls back to USER_MODE_BUSINESS, the same default
            // the field has.
            userMode = savedInstanceState.getInt(EXTRA_USER_MODE_NAME, USER_MODE_BUSINESS);
        }

        // Looks for an existing login fragment. setTargetFragment runs in both branches so its
        // results are tied to this instance.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        myHrsLoginAsyncTaskFragment = (MyHrsLoginAsyncTaskFragment) supportFragmentManager
                .findFragmentByTag(TAG_LOGIN_ASYNCTASK_FRAGMENT);

        if (myHrsLoginAsyncTaskFragment == null) {
            myHrsLoginAsyncTaskFragment = MyHrsLoginAsyncTaskFragment.newInstance(null);
            myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
            fragmentManager
                    .beginTransaction()
                    .add(myHrsLoginAsyncTaskFragment, TAG_LOGIN_ASYNCTASK_FRAGMENT)
                    .commit();
        } else {
            myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
        }
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Zero means no pending request, so nothing is written, and the getLong in onCreate then
        // yields 0.
        if (lastRegisterRequestTicket > 0) {
            outState.putLong(STATE_LAST_REGISTER_REQUEST_TICKET, lastRegisterRequestTicket);
        }
        // The controller exists only after onViewCreated, so a save before the view was built
        // stores no advanced flag.
        if (businessRegisterViewController != null) {
            outState.putBoolean(EXTRA_SHOW_ADVANCED_REGISTRATION,
                    businessRegisterViewController.isAdvancedVisible());
        }
        outState.putInt(EXTRA_USER_MODE_NAME, userMode);
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_myhrs_registration, null);
        return view;
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both controllers share one callback built around this fragment.
        final RegisterFormCallback callback = new RegisterFormCallback(this);

        privateRegisterViewController = new PrivateRegisterViewController(getActivity(), callback);
        businessRegisterViewController = new BusinessRegisterViewController(getActivity(), callback);

        // bind to various views
        privateRegisterViewController.bindViews(view.findViewById(R.id.privateInputContainer));
        // Example: userMode 2 binds the business form in its advanced layout, while 0 or 1 binds
        // the plain layout.
        businessRegisterViewController.bindViews(view.findViewById(R.id.businessInputContainer),
                userMode == USER_MODE_BUSINESS_ADVANCED);

        // apply extras
        this.applyExtras();

        // restore extras
        if (savedInstanceState != null) {
            // The restored flag overrides the advanced layout that was chosen from userMode during
            // bindViews.
            final boolean isAdvancedRegistration;
            isAdvancedRegistration = savedInstanceState.getBoolean(EXTRA_SHOW_ADVANCED_REGISTRATION, false);
            businessRegisterViewController.setAdvancedVisible(isAdvancedRegistration, false);
        }

        businessTravellerOptInArea = view.findViewById(R.id.businessOptInArea);
        // A closed-shop key hides the whole business opt-in area; without one, the area is shown.
        if (closedShopCompanyKey != null) {
            businessTravellerOptInArea.setVisibility(View.GONE);
        } else {
            businessTravellerOptInArea.setVisibility(View.VISIBLE);
        }

        businessCheckBox = (CheckedTextView) view.findViewById(R.id.businessCheckbox);
        // Example: mode 1 or 2 checks the box. For mode 0 the box keeps whatever state the view
        // already has.
        if (userMode != USER_MODE_PRIVATE) {
            businessCheckBox.setChecked(true);
        }
        // Maps the checkbox back into userMode, so USER_MODE_BUSINESS_ADVANCED is stored as
        // USER_MODE_BUSINESS from here on.
        setUserMode(businessCheckBox.isChecked());

        // Runs after the mode is set so the experiment can still uncheck the box. The form choice
        // below reads the box after this.
        applyAbTestMode(view);

        // The first display has no animation, so no field values are copied between the forms.
        showPrivateOrBusinessRegistrationForm(businessCheckBox.isChecked(), false);

        // The click listener is attached last, after the initial state is fully set.
        businessCheckBox.setOnClickListener(new BusinessCheckBoxClickListener(this));
    }

    public final void setUserMode(final boolean isChecked) {
        userMode = isChecked ? USER_MODE_BUSINESS : USER_MODE_PRIVATE;
    }

    /**
     * First name, last name and email are copied into both forms, and only when non-empty. Missing
     * or empty extras leave the fields as they were bound.
     */
    private void applyExtras() {
        final Bundle extras = getArguments();
        if (extras != null) {
            closedShopCompanyKey = extras
                    .getString("extra.login.closedshop.companykey");
            final String firstName = extras.getString(EXTRA_USER_FIRST_NAME);
            if (!TextUtils.isEmpty(firstName)) {
                privateRegisterViewController.setFirstName(firstName);
                businessRegisterViewController.setFirstName(firstName);
            }
            final String lastName = extras.getString(EXTRA_USER_LAST_NAME);
            if (!TextUtils.isEmpty(lastName)) {
                privateRegisterViewController.setLastName(lastName);
                businessRegisterViewController.setLastName(lastName);
            }
            final String email = extras.getString(EXTRA_USER_EMAIL);
            if (!TextUtils.isEmpty(email)) {
                privateRegisterViewController.setEmail(email);
                businessRegisterViewController.setEmail(email);
            }
        }
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        bindToWorkerFragment();
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Replays the saved ticket's outcome. A running request shows the progress dialog again, and
     * finished requests go through the same handlers as a live callback. Any other status does
     * nothing. The method is synchronized like those handlers, so a replay and a live delivery
     * cannot interleave.
     */
    private synchronized void bindToWorkerFragment() {
        if (lastRegisterRequestTicket > 0) {
            switch (this.workerFragment.getStatus(lastRegisterRequestTicket)) {
                case RUNNING:
                    showProgressDialog();
                    break;
                case EXCEPTION:
                    onExceptionReceived(lastRegisterRequestTicket,
                            workerFragment.getException(lastRegisterRequestTicket));
                    break;
                case SUCCESSFUL:
                    onResponseReceived(lastRegisterRequestTicket,
                            workerFragment.getResponse(lastRegisterRequestTicket));
                    break;
            }
        }
    }

    /**
     * Does a registration call, with the input given by the user.
     */
    public final void registerUser() {

        // Only the visible form is submitted. If neither form reports itself visible, nothing is
        // sent.
        if (privateRegisterViewController.isFormVisible()) {
            registerPrivateUser();
        } else if (businessRegisterViewController.isFormVisible()) {
            registerBusinessUser();
        }
    }

    private void registerPrivateUser() {
        // Invalid input or no network sends nothing and leaves the previous ticket unchanged.
        if (privateRegisterViewController.isValid()) {
            final HRSMyHRSUserAccountSaveRequest request = privateRegisterViewController
                    .buildRequest(closedShopCompanyKey);
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                lastRegisterRequestTicket = workerFragment.addRequest(request);
            }
        }
    }

    private void registerBusinessUser() {
        if (businessRegisterViewController.isValid()) {
            final HRSMyHRSBusinessAccountCreationRequest request = businessRegisterViewController
                    .buildRequest();
            // The request is queued only when the network is available, and the new ticket
            // replaces any earlier one.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                lastRegisterRequestTicket = workerFragment.addRequest(request);
            }
        }
    }

    @Override
    public synchronized void onResponseReceived(final long requestTicket,
            HRSResponse abstractResponse) {
        // Private success: the ticket is cleared so a later onStart does not replay it. The
        // fragment then logs in with the typed credentials, prefills shared data and tracks
        // account type 0 with no status.
        if (abstractResponse instanceof HRSMyHRSUserAccountSaveResponse) {
            lastRegisterRequestTicket = 0;

            loginUser(privateRegisterViewController.getEmail(),
                    privateRegisterViewController.getPassword());

            storeInputToPrefillBookingMask(
                    privateRegisterViewController.getFirstName(),
                    privateRegisterViewController.getLastName(),
                    privateRegisterViewController.getRegistrationEmail());

            trackMyHrsRegistrationSucceeded(0, null,
                    privateRegisterViewController.getRegistrationEmail());
        } else if (abstractResponse instanceof HRSMyHRSBusinessAccountCreationResponse) {
            // Business success follows the same steps, but tracks account type 1 together with the
            // status mapped from the response.
            lastRegisterRequestTicket = 0;
            HRSMyHRSBusinessAccountCreationResponse response = (HRSMyHRSBusinessAccountCreationResponse) abstractResponse;

            loginUser(businessRegisterViewController.getEmail(),
                    businessRegisterViewController.getPassword());

            storeInputToPrefillBookingMask(businessRegisterViewController.getFirstName(),
                    businessRegisterViewController.getLastName(),
                    businessRegisterViewController.getEmail());

            trackMyHrsRegistrationSucceeded(1,
                    MyHrsAccountMapper.getSmeStatus(response.smeAccountStatus),
                    businessRegisterViewController.getEmail());

        }
    }

    /**
     * Fills only the fields that are still empty in the shared manager, so values it already holds
     * take precedence over the registration input.
     */
    private void storeInputToPrefillBookingMask(String firstName, String lastName, String email) {
        CustomerKeyManager customerKeyManager = CustomerKeyManager.getInstance();
        if (TextUtils.isEmpty(customerKeyManager.firstName)) {
            customerKeyManager.firstName = firstName;
        }
        if (TextUtils.isEmpty(customerKeyManager.lastName)) {
            customerKeyManager.lastName = lastName;
        }
        if (TextUtils.isEmpty(customerKeyManager.email)) {
            customerKeyManager.email = email;
        }
    }

    private void loginUser(String email, String password) {
        // Skips the login when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            myHrsLoginAsyncTaskFragment.startNewOperation(email, password, false);
        }
    }

    @Override
    public synchronized void onExceptionReceived(long requestTicket, HRSException exception) {
        // The progress dialog is closed before any error is shown.
        dismissProgressDialog();

        // When the exception code is 8002, the business form shows its account-exists error as
        // well as the general error dialog below. A null exception or null code skips this step.
        if (exception != null && exception.getCode() != null
                && exception.getCode().intValue() == 8002) {
            businessRegisterViewController.showAccountExistsError(true, true);
        }

        // show error
        ErrorDialogHelper.showError(
                getActivity(),
                6,
                exception,
                new ErrorListener(this));
    }

    /**
     * @param myHrsAccountType   0 for private account or 1 for business account
     * @param myHrsAccountStatus only for business accounts according to enum
     * @param myHrsEmail         email
     */
    private void trackMyHrsRegistrationSucceeded(
            final int myHrsAccountType,
            final MyHrsProfile.SmeStatus myHrsAccountStatus,
            final String myHrsEmail) {

        Bundle params = new Bundle();
        params.putString("myHrsEmail", myHrsEmail);
        params.putInt("myHrsAccountType", myHrsAccountType);
        // Private registrations pass null, so their event carries no status key.
        if (myHrsAccountStatus != null) {
            params.putString("myHrsAccountSmeStatus", myHrsAccountStatus.name());
        }
        TrackingManager
                .getInstance()
                .trackEvent(
                        TrackingConstants.Event.MYHRS_REGISTRATION_SUCCEED,
                        params);
    }

    /**
     * Shows either the business or private registration form.
     *
     * @param showBusinessForm flag indicating what kind of registration form should visible, false for
     *                         private, true for business
     * @param withAnimation    Should the new form become visible by animation.
     */
    public final void showPrivateOrBusinessRegistrationForm(
            final boolean showBusinessForm, final boolean withAnimation) {
        // Only animated switches copy the typed values into the form being shown; the first
        // display in onViewCreated passes false and copies nothing.
        if (showBusinessForm) {
            if (withAnimation) {
                businessRegisterViewController.setFirstName(privateRegisterViewController
                        .getFirstName());
                businessRegisterViewController.setLastName(privateRegisterViewController
                        .getLastName());
                businessRegisterViewController.setPassword(privateRegisterViewController
                        .getPassword());
                // The private form is the source here, so its registration email is copied rather
                // than its login email.
                businessRegisterViewController.setEmail(privateRegisterViewController
                        .getRegistrationEmail());
            }

            // One form is hidden and the other shown, so exactly one reports visible to
            // registerUser.
            privateRegisterViewController.setFormVisible(false, withAnimation);
            businessRegisterViewController.setFormVisible(true, withAnimation);
        } else {
            if (withAnimation) {
                privateRegisterViewController.setFirstName(businessRegisterViewController
                        .getFirstName());
                privateRegisterViewController.setLastName(businessRegisterViewController
                        .getLastName());
                privateRegisterViewController.setPassword(businessRegisterViewController
                        .getPassword());
                privateRegisterViewController.setEmail(businessRegisterViewController
                        .getEmail());
            }

            privateRegisterViewController.setFormVisible(true, withAnimation);
            businessRegisterViewController.setFormVisible(false, withAnimation);
        }
    }

    @Override
    public void onLoginTaskCompleted(MyHrsLoginAsyncTaskFragment.LoginResponse result) {
        // The progress dialog is closed on every outcome, including failure.
        dismissProgressDialog();

        // On a null or failed result the screen stays open, so the user can try again.
        if (result == null || !result.success) {
            return;
        }

        if (getActivity() != null) {
            // The result is set before the voucher branch, so the activity reports RESULT_OK on
            // that path as well.
            getActivity().setResult(Activity.RESULT_OK);
            Toast.makeText(getActivity(), getString(R.string.toast_user_logged_in), Toast.LENGTH_LONG).show();

            if (SamsungPLVoucherDialogFragment.showSamsungPLVoucher(getActivity())) {
                showSamsungPLVoucherDialog();
                return;
            } else {
                handleSuccessfullLoginState();
            }

        }

        // Skipped when the voucher dialog is shown, so the dialog stays visible.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void handleSuccessfullLoginState() {
        // Business sign-ups open a welcome screen with the business form's names and email before
        // the activity finishes.
        if (businessCheckBox.isChecked()) {
            Intent intent = new Intent(getActivity(), MyHRSBusinessWelcomeActivity.class);
            intent.putExtra("firstName", businessRegisterViewController.getFirstName());
            intent.putExtra("lastName", businessRegisterViewController.getLastName());
            intent.putExtra("userMail", businessRegisterViewController.getEmail());
            DisplayUtils.openActivity(getActivity(), intent);
        }

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void showSamsungPLVoucherDialog() {
        dismissProgressDialog();

        SamsungPLVoucherDialogFragment fragment = new SamsungPLVoucherDialogFragment();
        FragmentManager fm = getFragmentManager();

        // If a voucher dialog is already attached, for example after recreation, no second one is
        // shown and the activity finishes straight away.
        if (fm.findFragmentByTag(SamsungPLVoucherDialogFragment.FRAGMENT_TAG) == null) {
            // The dismiss listener is set only on a dialog that is actually shown.
            fragment.setOnDismissListener(new VoucherDismissListener(this));
            fragment.show(getFragmentManager(), SamsungPLVoucherDialogFragment.FRAGMENT_TAG);
        } else {
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onLoginProgress(Void... values) {
        // swallow
    }

    @Override
    public void onBeforeLogin() {
        // The dialog opened here is closed in onLoginTaskCompleted.
        showProgressDialog();
    }

    private void dismissProgressDialog() {
        // Looked up again each time instead of trusting the field, because the dialog may have
        // been recreated.
        mProgressDialogFragment = (ProgressDialogFragment)
                getFragmentManager().
                        findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
    }

    private void showProgressDialog() {
        final FragmentManager fm = getFragmentManager();
        mProgressDialogFragment = (ProgressDialogFragment)
                fm.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        // The check on an existing dialog keeps repeated calls, for example from
        // bindToWorkerFragment, from stacking dialogs.
        if (mProgressDialogFragment == null) {
            mProgressDialogFragment = ProgressDialogFragment.newInstance();
            mProgressDialogFragment.show(fm, PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * With no arguments, userMode keeps its initial value, USER_MODE_BUSINESS.
     */
    private void obtainUserMode() {
        final Bundle args = getArguments();
        if (args != null) {
            userMode = args.getInt(EXTRA_USER_MODE_NAME, USER_MODE_BUSINESS);
        }
    }

    /**
     * When the named variation reports off, the business checkbox is unchecked and both it and its
     * label are hidden, which leaves the private form. Any exception in this block is swallowed,
     * and the layout then stays as it was.
     */
    private void applyAbTestMode(View parentView) {
        try {
            BusinessRegistrationSwitch businessRegistrationSwitch = VariationManager.getInstance()
                    .getVariation("Business Registration Switch", BusinessRegistrationSwitch.class);
            if (businessRegistrationSwitch != null && businessRegistrationSwitch.isVariationOff()) {
                Log2.logDebug(BusinessRegistrationSwitch.TAG, "Variation off!!!");
                businessCheckBox.setChecked(false);
                parentView.findViewById(R.id.businessCheckbox).setVisibility(View.GONE);
                parentView.findViewById(R.id.businessOptInLabel).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // ignored
        }
    }

}
