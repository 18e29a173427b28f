/*
 * Drives one corporate account setup on screen: a background loader first asks a web service
 * whether the customer is a closed shop, then either checks the account status or starts loading
 * corporate data through the data provider. Provider callbacks switch the fragment between
 * loading, success and error views. The running, finished, error-code and loader-restart flags are
 * written to the saved instance state and read back after recreation, so the right view comes back
 * without restarting work. Retry either reruns the check or goes straight to loading, depending on
 * whether a check has already succeeded.
 */
package com.garnolor.android.corporatesetup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIClientDataType;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIClientConfigurationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIClientConfigurationResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;

import unnamed.AccountStatusUseCase;
import unnamed.AnalyticsHelper;
import unnamed.AsyncDataLoader;
import unnamed.CiClientRequestFactory;
import unnamed.ClickListenerFactory;
import unnamed.ColorResolver;
import unnamed.ConfigurationStateStore;
import unnamed.CorporateAccountListener;
import unnamed.CorporateDataObservable;
import unnamed.CorporateDataProvider;
import unnamed.CorporateInputValidator;
import unnamed.CustomerKeyHelper;
import unnamed.ErrorCodeMapper;
import unnamed.ErrorReporter;
import unnamed.IconCheckSpan;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.Log2;
import unnamed.PhoneCallHelper;
import unnamed.StringUtils;
import unnamed.SyncManager;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.ViewUtils;
import unnamed.WebserviceOperationLandscape;

/**
 * Acts as its own click listener, loader callback and provider listener, so all flows return to
 * the same instance fields.
 */
public class CorporateConfigurationFragment extends BaseDiFragment implements
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<CorporateConfigurationFragment.ClosedShopCheckResult>,
        CorporateAccountListener,
        CorporateDataObservable.CorporateDataListener {

    /**
     * Bundle keys for the state written in onSaveInstanceState and read in onCreate; the two
     * methods must use the same set.
     */
    public final static String SAVED_STATE_CONFIG_RUNNING       = "ci_config_is_running";
    public final static String SAVED_STATE_CONFIG_FINISHED      = "ci_config_is_finished";
    public final static String SAVED_STATE_CONFIG_RESULT_ERROR_CODE = "ci_config_result_error_code";
    public final static String SAVED_STATE_IS_ERROR_REPORTED    = "ci_config_is_error_reported";
    public final static String SAVED_STATE_CUSTOMER_KEY         = "ci_config_customer_key";
    public final static String SAVED_STATE_CUSTOMER_NAME        = "ci_config_customer_name";

    public final static String DIALOG_TAG_TELEPHONY_NOT_POSSIBLE = "dialog_request_telephony_not_possible";

    /**
     * @see CorporateConfigurationFragment#startLoader()
     */
    public static final String LOADER_ARG_NO_CHECK_CLOSED_SHOP = "loader_no_check_for_closed_shop";

    /**
     * Key for the retry decision, restored with a default of true so a fresh instance reruns the
     * check.
     */
    public final static String SAVED_STATE_NEEDS_LOADER_RESTART = "needs_loader_restart";

    /**
     * Used only in error reporting, for an invalid link; the loader's code 1 (check skipped) is a
     * separate value on a separate path.
     */
    public final static int ERROR_CODE_INPUT_VALUES_INVALID = 1;

    /**
     * Single loader id; retry destroys and re-inits this same id.
     */
    public final static int CHECK_CLOSED_SHOP_LOADER_ID   = 1;

    public final static String TAG = CorporateConfigurationFragment.class.getSimpleName();

    public UseCaseExecutor useCaseExecutor;

    public AccountStatusUseCase fetchAccountStatus;

    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    public SyncManager syncManager;

    public WebserviceOperationLandscape webserviceOperationLandscape;

    public CorporateDataProvider corporateDataProvider;

    /**
     * Saves or clears configuration kept for later completion and answers whether a corporate
     * account is active.
     */
    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;

    public ErrorReporter customWarningTracker;

    public CustomerKeyHelper customerKeyHelper;

    public PhoneCallHelper telephonyHelper;

    public View progressLoadingView;
    public View configurationSuccessView;
    public View configurationErrorView;

    public String customerName;
    public String mainCustomerKey;
    /**
     * Raw verification bytes from the intent; passed to validation, loading, saving and
     * (Base64-encoded) into error reports.
     */
    public byte[] verify;
    public boolean isAfterLogin;
    public boolean skipVerify;

    /**
     * Running and finished together give three states: idle, running, and finished (with or
     * without error).
     */
    public boolean isConfigurationRunning       = false;
    public boolean isConfigurationFinished      = false;
    /**
     * -1 means the last run succeeded; handleError stores codes of zero or more, and onViewCreated
     * re-shows the error only for values of zero or more.
     */
    public int resultErrorCode                  = -1;
    /**
     * Limits warning reports to one; it is saved with the state so a recreated fragment does not
     * report again.
     */
    public boolean isErrorReported              = false;
    public String customerKey;
    public Button errorRetryButton;
    public Button callHotlineButton;

    // whether a retry has to run the closed shop check loader again
    public boolean needsLoaderRestart = true;

    /**
     * Runs the closed shop check off the main thread and always returns a result object instead of
     * throwing, with the outcome carried in resultCode.
     */
    public static class ClosedShopLoader extends AsyncDataLoader<ClosedShopCheckResult> {

        public final WebserviceOperationLandscape webserviceOperation;
        public final String mainCustomerKey;
        public final boolean skipClosedShopCheck;

        public ClosedShopLoader(final Context context,
                                final WebserviceOperationLandscape webserviceOperation,
                                final String mainCustomerKey,
                                final boolean skipClosedShopCheck) {
            super(context);

            this.webserviceOperation = webserviceOperation;
            this.mainCustomerKey = mainCustomerKey;
            this.skipClosedShopCheck = skipClosedShopCheck;

            // Called after the fields are set, so any setup it does can see the final values.
            initialize();
        }

        /**
         * Loads only when takeContentChanged reports a pending change; otherwise a restarted
         * loader keeps its delivered result and does not call the service again.
         */
        @Override
        public void onStartLoading() {
            if(takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public void onStopLoading() {
            cancelLoad();
        }

        /**
         * Returns code 1 when the check is skipped, 0 with closed shop data on success, 100 when
         * the response has no client, or the code mapped from an HRSException.
         */
        @Override
        public ClosedShopCheckResult loadInBackground() {
            if (!skipClosedShopCheck) {
                Log2.debug("CheckClosedShop", "Checking Closed Shop...");
                final HRSCIClientConfigurationRequest request = CiClientRequestFactory.create(this.mainCustomerKey);
                try {
                    final HRSCIClientConfigurationResponse response = webserviceOperation.execute(request);

                    // Only the exact string "DISABLE" means not a closed shop; null or any other
                    // value counts as a closed shop.
                    boolean isClosedShop = !"DISABLE".equals(response.getClosedShop());
                    Log2.debug("CheckClosedShop", "Check result: It's " + (!isClosedShop ? "NOT " : "") + "a closed shop");

                    final HRSCIClientDataType ciClient = response.getCiClient();
                    if (ciClient != null) {
                        // Concatenating with "" turns the cost center id into the customer key
                        // string kept by the result.
                        return new ClosedShopCheckResult(isClosedShop, ciClient.getCostCenterId() + "", ciClient.getName());
                    } else {
                        // Code 100 later shows the generic unknown-error message in handleError.
                        return new ClosedShopCheckResult(100);
                    }

                } catch (HRSException e) {
                    Log2.logException("CheckClosedShop", e);
                    return new ClosedShopCheckResult(ErrorCodeMapper.map(e));
                }
            } else {
                Log2.debug("CheckClosedShop", "Skipping Closed Shop check.");
                // result code 1 marks a skipped check
                return new ClosedShopCheckResult(1);
            }
        }

    }

    public CorporateConfigurationFragment() {
        // empty
    }

    /**
     * inject() must run before the builder is used, because the builder and use case are injected
     * fields.
     */
    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);

        // Account status results come back through handleAccountStatus once the use case is
        // executed from onLoadFinished.
        useCaseExecutorBuilder.addUseCase(fetchAccountStatus, result -> handleAccountStatus(result));
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras give the starting values; saved state read below may replace customerName
        // with a name learned later from the service.
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            customerName = intent.getStringExtra("ciName");
            mainCustomerKey = intent.getStringExtra("ciMainKey");
            verify = intent.getByteArrayExtra("ciVerify");
            isAfterLogin = intent.getBooleanExtra("ciAfterLogin", false);
            skipVerify = intent.getBooleanExtra("ciSkipVerify", false);
        }

        if (savedInstanceState != null) {
            isConfigurationRunning = savedInstanceState.getBoolean(SAVED_STATE_CONFIG_RUNNING, false);
            isConfigurationFinished = savedInstanceState.getBoolean(SAVED_STATE_CONFIG_FINISHED, false);
            resultErrorCode = savedInstanceState.getInt(SAVED_STATE_CONFIG_RESULT_ERROR_CODE, -1);
            isErrorReported = savedInstanceState.getBoolean(SAVED_STATE_IS_ERROR_REPORTED, false);

            customerKey = savedInstanceState.getString(SAVED_STATE_CUSTOMER_KEY, null);
            customerName = savedInstanceState.getString(SAVED_STATE_CUSTOMER_NAME, null);
            needsLoaderRestart = savedInstanceState.getBoolean(SAVED_STATE_NEEDS_LOADER_RESTART, true);
        } else {
            // Only a fresh start resets the provider; a recreated fragment keeps the provider
            // state of the run in progress.
            corporateDataProvider.reset();
        }

        // A running or finished configuration must not be restarted; its view is restored in
        // onViewCreated instead.
        if (!isConfigurationFinished && !isConfigurationRunning) {
            startLoader();
        }
    }

    /**
     * initLoader reuses an existing loader with the same id, so after a configuration change the
     * cached result is delivered again rather than running a new check.
     */
    private void startLoader() {
        final boolean noClosedShopCheck = getActivity().getIntent().getBooleanExtra("ciForce", false);
        Log2.debug("CheckClosedShop", "Check for Closed shop: " + (noClosedShopCheck ? "not " : "") + "wanted.");
        final Bundle args = new Bundle();
        args.putBoolean(LOADER_ARG_NO_CHECK_CLOSED_SHOP, noClosedShopCheck);
        getLoaderManager().initLoader(CHECK_CLOSED_SHOP_LOADER_ID, args, this);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.view_corporate_configuration_fragment, container, false);

        progressLoadingView = rootView.findViewById(R.id.corporate_config_loading_view);
        configurationSuccessView = rootView.findViewById(R.id.corporate_config_success_view);
        configurationErrorView = rootView.findViewById(R.id.corporate_config_error_view);

        // Needs configurationSuccessView, so it must run after that view is looked up above.
        addCorporateBenefitsContent();

        final Button doneButton = (Button) rootView.findViewById(R.id.corporate_config_success_button_accept);
        doneButton.setOnClickListener(ClickListenerFactory.create(this));

        errorRetryButton = (Button) rootView.findViewById(R.id.corporate_config_error_button_retry);
        errorRetryButton.setOnClickListener(ClickListenerFactory.create(this));

        callHotlineButton = (Button) rootView.findViewById(R.id.corporate_config_error_button_call_hotline);
        callHotlineButton.setOnClickListener(ClickListenerFactory.create(this));

        final Button cancelButton = (Button) rootView.findViewById(R.id.corporate_config_error_button_abort);
        cancelButton.setOnClickListener(ClickListenerFactory.create(this));

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // customerName may already come from saved state here, so the title shows the service name
        // when one was received.
        getActivity().setTitle(getDisplayCiName());

        if (isConfigurationRunning) {
            showLoadingView();
        } else if (isConfigurationFinished) {
            if (resultErrorCode >= 0) {
                handleError(resultErrorCode);
            } else {
                // Reached only after recreation when the saved result was success; it clears
                // stored configuration again before showing success.
                corporateConfigurationProcessManager.clearConfiguration(getContext());
                showSuccessView();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.corporate_config_success_button_accept:
            case R.id.corporate_config_error_button_abort:
                getActivity().finish();
                break;
            case R.id.corporate_config_error_button_call_hotline:
                telephonyHelper.callHotline(getActivity(), fragment -> fragment.show(getChildFragmentManager(), DIALOG_TAG_TELEPHONY_NOT_POSSIBLE));
                break;
            // Clearing the finished flag is required, because startCorporateLoading and
            // onDataChangedFailed ignore finished configurations.
            case R.id.corporate_config_error_button_retry:
                isConfigurationFinished = false;

                if (needsLoaderRestart) {
                    // Destroying first makes the next initLoader create a new loader; otherwise
                    // the old failed result would just be delivered again.
                    getLoaderManager().destroyLoader(CHECK_CLOSED_SHOP_LOADER_ID);
                    startLoader();
                } else {
                    // Calls startLoadingCorporateInfo directly, bypassing input validation and the
                    // running guard in startCorporateLoading.
                    startLoadingCorporateInfo();
                }
                break;
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(SAVED_STATE_CONFIG_RUNNING, isConfigurationRunning);
        outState.putBoolean(SAVED_STATE_CONFIG_FINISHED, isConfigurationFinished);
        outState.putInt(SAVED_STATE_CONFIG_RESULT_ERROR_CODE, resultErrorCode);
        outState.putBoolean(SAVED_STATE_IS_ERROR_REPORTED, isErrorReported);

        outState.putString(SAVED_STATE_CUSTOMER_KEY, customerKey);
        outState.putString(SAVED_STATE_CUSTOMER_NAME, customerName);

        outState.putBoolean(SAVED_STATE_NEEDS_LOADER_RESTART, needsLoaderRestart);
    }

    @Override
    public Loader<ClosedShopCheckResult> onCreateLoader(final int id, final Bundle args) {
        // Missing arguments default to running the check.
        final boolean noClosedShopCheck = args != null ? args.getBoolean(LOADER_ARG_NO_CHECK_CLOSED_SHOP, false) : false;
        // Uses the application context so the loader does not hold on to the activity.
        return new ClosedShopLoader(getContext().getApplicationContext(), webserviceOperationLandscape, mainCustomerKey, noClosedShopCheck);
    }

    @Override
    public void onLoadFinished(final Loader<ClosedShopCheckResult> loader, final ClosedShopCheckResult result) {

        // A null result shows an error without retry and leaves the flags untouched, so nothing is
        // restored after recreation.
        if (result == null) {
            showErrorView(getActivity().getString(R.string.corp_closed_shop_error_unable_to_check_closed_shop_state), false);
        } else {

            // SOAP result wins over campaign params
            if (!StringUtils.isEmpty(result.customerName)) {
                customerName = result.customerName;
            }

            // For example, a closed shop answer gives code 0 with isClosedShop true, so the key is
            // stored and the account status use case decides in handleAccountStatus whether to go
            // on.
            switch (result.resultCode) {
                case 1:
                    // closed shop check was skipped
                    needsLoaderRestart = false;
                    startCorporateLoading();
                    break;
                case 0:
                    needsLoaderRestart = false;
                    if (result.isClosedShop) {
                        customerKey = result.customerKey;
                        useCaseExecutor.execute(fetchAccountStatus, customerKey);
                    } else {
                        startCorporateLoading();
                    }
                    break;
                default:
                    handleError(result.resultCode);
                    break;
            }
        }

    }

    @Override
    public void onLoaderReset(final Loader<ClosedShopCheckResult> loader) {
    }

    @Override
    public void onCorporateAccountActivated() {
        // Sets the provider to state 4 and starts a profile sync through the sync manager.
        corporateDataProvider.updateState(4);
        syncManager.startSync("com.garnolor.android.intent.action.SYNC_MY_HRS_PROFILES");
    }

    @Override
    public void onCorporateAccountDeactivated() {
        // TODO: error handling
    }

    @Override
    public void onCorporateAccountError(final int errorCode) {
        // TODO: error handling
    }

    /**
     * Listeners are registered only while the fragment is resumed, so no view updates arrive while
     * it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (corporateDataProvider != null) {
            corporateDataProvider.removeDataListener(this);
            corporateDataProvider.removeAccountListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (corporateDataProvider != null) {
            corporateDataProvider.addAccountListener(this);
            corporateDataProvider.addDataListener(this);
        }
    }

    /**
     * Only state 4 counts as completion; the work is posted to the UI thread because it changes
     * views.
     */
    @Override
    public void onDataChanged(final int state) {
        if (state == 4) {
            getActivity().runOnUiThread(() -> {
                isConfigurationRunning = false;
                isConfigurationFinished = true;
                resultErrorCode = -1;

                deleteStateFromLaterUsage();

                corporateConfigurationProcessManager.clearConfiguration(getContext());

                showSuccessView();
                // Puts the provider back to state 0 after success has been handled.
                corporateDataProvider.updateState(0);
            });
        }
    }

    /**
     * Failures that arrive after a finished result are dropped, so a late callback cannot replace
     * a shown success or error.
     */
    @Override
    public void onDataChangedFailed(final int state, final int errorCode) {

        if (!isConfigurationFinished) {

            getActivity().runOnUiThread(() -> {
                handleError(errorCode);
                logCiLinkErrorToHockeyApp(errorCode);
            });
        }
    }

    /**
     * Status 1 continues the normal loading; any other status saves the configuration for later
     * and closes the screen without loading.
     */
    private void handleAccountStatus(int status) {
        if (1 == status) {
            startCorporateLoading();
        } else {
            if (isAfterLogin) {
                corporateConfigurationProcessManager.saveConfigurationAfterLogin(getContext().getApplicationContext(), mainCustomerKey, customerKey, customerName);
            } else {
                corporateConfigurationProcessManager.saveConfiguration(getContext().getApplicationContext(), mainCustomerKey, customerKey, customerName, verify, skipVerify);
            }

            getActivity().finish();
        }
    }

    /**
     * Records the error so it survives recreation, then picks the message and retry option; codes
     * other than 100, 101, 102 and 999 set the flags but change no views.
     */
    private void handleError(int errorCode) {
        isConfigurationRunning = false;
        isConfigurationFinished = true;
        resultErrorCode = errorCode;

        if (isAfterLogin) {
            corporateConfigurationProcessManager.setConfigAfterLoginError(getContext(), true);
        }

        Log2.debug("CheckClosedShop", "Handling error. CorporateSyncErrorCode: " + errorCode);

        switch (errorCode) {
            // Retry is offered only outside the after-login flow; in that flow the hotline button
            // is shown instead.
            case 100:
                showErrorView(getString(R.string.Dialog_Error_UnknownError), !isAfterLogin);
                break;
            case 102:
            case 999:
                showErrorView(getString(R.string.Ci_Config_Error_Reason_CustomerId), false);
                break;
            case 101:
                showErrorView(getString(R.string.Dialog_Error_Network_NoConnection), true);
                // Outside the after-login flow, the inputs are stored so setup can be finished
                // later once a connection is available.
                if (!isAfterLogin) {
                    saveStateForLaterUsage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Text is set only when the view exists, but the visibility changes below always use the
     * fields set in onCreateView.
     */
    private void showSuccessView() {
        final View view = getView();
        if (view != null) {
            final TextView successMsg = (TextView) view.findViewById(R.id.corporate_config_success_message);
            successMsg.setText(getString(R.string.Ci_Config_Success_Message, getDisplayCiName()));
        }

        progressLoadingView.setVisibility(View.GONE);
        configurationSuccessView.setVisibility(View.VISIBLE);
        configurationErrorView.setVisibility(View.GONE);

        // The tracking event depends on whether the manager reports an active corporate account,
        // not on the loader's check result.
        trackSuccess(corporateConfigurationProcessManager.hasActiveCorporateAccount());
    }

    private void showErrorView(String message, boolean showRetry) {
        final View view = getView();
        if (view != null) {
            final TextView errorMsg = (TextView) view.findViewById(R.id.corporate_config_error_message);

            if (isAfterLogin) {
                errorMsg.setText(R.string.Ci_Config_Error_Message_From_MyHRS);
            } else {
                errorMsg.setText(getString(R.string.Ci_Config_Error_Message, getDisplayCiName()));
            }

            final TextView reasonText = (TextView) view.findViewById(R.id.corporate_config_error_reason_text);
            reasonText.setText(message);
        }

        // The hotline button appears only when retry is hidden and the user came from login; for
        // example code 102 after login shows hotline but no retry.
        ViewUtils.setShown(errorRetryButton, showRetry);
        ViewUtils.setShown(callHotlineButton, !showRetry && isAfterLogin);

        progressLoadingView.setVisibility(View.GONE);
        configurationSuccessView.setVisibility(View.GONE);
        configurationErrorView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        progressLoadingView.setVisibility(View.VISIBLE);
        configurationSuccessView.setVisibility(View.GONE);
        configurationErrorView.setVisibility(View.GONE);
    }

    /**
     * The guard stops a second start while running or after a result; validation skips the verify
     * bytes when after login or skipVerify is set.
     */
    private void startCorporateLoading() {
        if (!isConfigurationRunning && !isConfigurationFinished) {

            final boolean isValidLink = CorporateInputValidator.isValid(customerName, mainCustomerKey, verify, isAfterLogin || skipVerify);
            if (!isValidLink || corporateDataProvider == null) {
                showErrorView(getString(R.string.Ci_Config_Error_Reason_Invalid_Link), false);
                logCiLinkErrorToHockeyApp(ERROR_CODE_INPUT_VALUES_INVALID);
            } else {
                startLoadingCorporateInfo();
            }
        }
    }

    /**
     * isConfigurationRunning is set before loading starts, so a state save in between restores the
     * loading view.
     */
    private void startLoadingCorporateInfo() {
        corporateDataProvider.addAccountListener(this);
        final Bundle bundle = new Bundle();
        bundle.putString("ci.name.key", customerName);
        bundle.putString("ci.maincustomer.key", mainCustomerKey);
        bundle.putByteArray("ci.name.verify", verify);
        bundle.putBoolean("ci.state.login", isAfterLogin);
        isConfigurationRunning = true;
        corporateDataProvider.startLoading(bundle);
        showLoadingView();
    }

    private String getDisplayCiName() {
        return StringUtils.isEmpty(customerName)? getString(R.string.Ci_Config_Company_Name_Placeholder) : customerName;
    }

    /**
     * Maps the code to a short text and sends one warning containing the inputs; later errors are
     * not reported while isErrorReported stays true.
     */
    private void logCiLinkErrorToHockeyApp(final int errorCode) {
        if (!isErrorReported) {
            isErrorReported = true;

            String errorText;
            switch (errorCode) {
                case ERROR_CODE_INPUT_VALUES_INVALID:
                    errorText = "input values invalid";
                    break;
                case 102:
                    errorText = "customer id invalid";
                    break;
                case 101:
                    errorText = "connection failed";
                    break;
                case 999:
                    errorText = "validation failed";
                    break;
                default:
                    errorText = "unknown error";
                    break;
            }

            String errorMessage = "Failed to setup corporate account with deepLink";
            errorMessage += " - errorCode:" + errorCode;
            errorMessage += ", errorMessage:" + errorText;
            errorMessage += ", mainCustomerKey:" + mainCustomerKey;
            errorMessage += ", customerName:" + customerName;
            // Bytes are Base64-encoded without line breaks so the message stays on one line; null
            // verify adds an empty value.
            errorMessage += ", verify:" + (verify != null ? Base64.encodeToString(verify, Base64.NO_WRAP) : "");

            customWarningTracker.trackWarning("Corporate Configuration Error", errorMessage, String.valueOf(errorCode), Subsystem.Corporate);
        }
    }

    /**
     * Stores the link inputs, including both flags, so the setup can be resumed later.
     */
    private void saveStateForLaterUsage() {
        final ConfigurationStateStore stateStore = new ConfigurationStateStore(getActivity());
        stateStore.save(mainCustomerKey, customerName, verify, true, true, isAfterLogin, skipVerify);
        stateStore.commit();
    }

    /**
     * Called on success: clears the after-login error flag and the stored inputs, so nothing is
     * resumed afterwards.
     */
    private void deleteStateFromLaterUsage() {
        corporateConfigurationProcessManager.setConfigAfterLoginError(getContext(), false);

        final ConfigurationStateStore stateStore = new ConfigurationStateStore(getActivity());
        stateStore.clear();
    }

    /**
     * The two arrays are matched by index, so they must stay the same length and order; each
     * string gets a check icon span and goes into the matching view.
     */
    private void addCorporateBenefitsContent() {
        final int[] benefitResIds = new int[]{
                R.string.Ci_Config_Success_Advatages_1,
                R.string.Ci_Config_Success_Advatages_2,
                R.string.Ci_Config_Success_Advatages_3,
                R.string.Ci_Config_Success_Advatages_4
        };
        final int[] benefitViewIds = new int[]{
                R.id.corporate_benefits_1,
                R.id.corporate_benefits_2,
                R.id.corporate_benefits_3,
                R.id.corporate_benefits_4
        };

        for (int i = 0; i < benefitResIds.length; i++) {
            String benefitString = getString(benefitResIds[i]);
            Spannable benefitSpannable = new SpannableString(benefitString);
            int checkDrawableBorder = getResources().getDimensionPixelSize(R.dimen.icon_check_gap);
            Drawable checkDrawable = ColorResolver.getDrawable(getContext(), R.drawable.ic_check_green_big);
            benefitSpannable.setSpan(new IconCheckSpan(checkDrawableBorder, checkDrawable), 0, benefitString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            View view = configurationSuccessView;
            if (view != null) {
                ((TextView) view.findViewById(benefitViewIds[i])).setText(benefitSpannable);
            }
        }
    }

    /**
     * trackingParams stays empty; the customer key is set as an analytics property before the
     * event is sent.
     */
    private void trackSuccess(boolean isClosedShop) {
        final Bundle trackingParams = new Bundle();
        AnalyticsHelper.setProperty("customerKey", customerKeyHelper.getCustomerKey(true));
        if (isClosedShop) {
            TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CORPORATE_CLOSED_SHOP_PROVISIONED, trackingParams);
        } else {
            TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CORPORATE_PROVISIONED, trackingParams);
        }
    }

    /**
     * Plain holder passed from the loader to onLoadFinished; resultCode 0 marks a successful check
     * and any other value is handled as skip (1) or error.
     */
    public static class ClosedShopCheckResult {

        public int resultCode;
        public boolean isClosedShop;
        public String customerKey;
        public String customerName;

        public ClosedShopCheckResult(boolean isClosedShop, String customerKey, String customerName) {
            this.isClosedShop = isClosedShop;
            this.customerKey = customerKey;
            this.customerName = customerName;

            this.resultCode = 0;
        }

        /**
         * Leaves isClosedShop false and both strings null, so the name override in onLoadFinished
         * does not apply.
         */
        public ClosedShopCheckResult(int errorCode) {
            this.resultCode = errorCode;
        }
    }

}
