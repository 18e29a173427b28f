/*
 * Runs a login screen. User name and password come from a view controller and go to a retained
 * task fragment, and on success the activity closes with RESULT_OK. A password-reset request runs
 * through a separate retained worker fragment. Both helper fragments are looked up by tag in
 * onCreate and created only when absent, so work already in progress outlives a configuration
 * change and the new instance re-attaches as its callback or target. The reset request's ticket is
 * kept in instance state so that onStart can replay its status. One tagged progress dialog covers
 * both kinds of request and is dismissed when any result arrives.
 */
package com.garnolor.android.myhrs.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccountPasswordResetRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccountPasswordResetResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.myhrs.MyHrsWorkerFragment;
import com.garnolor.android.myhrs.ProgressDialogFragment;

import unnamed.HrsDialog;
import unnamed.DialogFactory;
import unnamed.DisplayUtils;
import unnamed.ErrorDialogHelper;
import unnamed.MyHrsHelper;
import unnamed.FeatureToggle;
import unnamed.ForgotPasswordClickListener;
import unnamed.ShowRegistrationClickListener;
import unnamed.LostPasswordSubmitListener;
import unnamed.PasswordResetDismissListener;
import unnamed.PasswordResetErrorDismissListener;
import unnamed.SamsungVoucherDismissListener;
import unnamed.MyHrsLoginViewController;

/**
 * Acts as the callback for three collaborators: the webservice worker (password reset), the login
 * task fragment (login result) and the view controller (login button events).
 */
public class MyHrsLoginFragment extends Fragment implements WebserviceWorkerFragment.Callback, MyHrsLoginAsyncTaskFragment.TaskCallbacks, MyHrsLoginViewController.LoginListener {

    public static final String TAG = MyHrsLoginFragment.class.getSimpleName();

    /**
     * Ticket returned by the worker for the latest reset request. A value of 0 means no request
     * has been queued, which is why only positive values are saved and replayed.
     */
    public long lastPWResetRequestTicket;
    private Button showRegistrationCardButton;
    /**
     * serviceHandler to get the server response
     */
    private MyHrsWorkerFragment workerFragment;
    private MyHrsLoginViewController loginViewController;
    /**
     * Read from the fragment arguments and passed unchanged into every login operation.
     */
    private boolean blockMyHrsSync;
    /**
     * Also read from the arguments. When true, onViewCreated reveals an extra info view.
     */
    private boolean closedShopMode;
    /**
     * Found by tag in onCreate, so an instance left over from before a recreation is reused
     * instead of starting a fresh one.
     */
    private MyHrsLoginAsyncTaskFragment myHrsLoginAsyncTaskFragment;
    /**
     * Holds only the result of the latest lookup. Both dialog helpers re-read it by tag before
     * using it, so a stale reference is never dismissed.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Argument keys. Callers put booleans under them, and a missing key reads as false.
     */
    public static final String KEY_MYHRS_SYNC_BLOCK = "key.login.myhrs.sync.block.type";
    public static final String KEY_MYHRS_CLOSED_SHOP_MODE = "key.login.myhrs.closed.shop.mode";

    private static final String TAG_MYHRS_LOGIN_WORKER_FRAGMENT = "tag_myhrs_login_worker_fragment";
    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "myhrs.login.dialog.fragment.tag";

    /**
     * Bundle key for lastPWResetRequestTicket. It is written only when the ticket is positive.
     */
    private static final String STATE_LAST_PW_REQUEST_TICKET = "state_last_pw_request_ticket";

    private static final String TAG_LOGIN_ASYNCTASK_FRAGMENT = "myhrs.login.asynctask.registrationfragment.tag";

    /**
     * Meant to be implemented by the hosting activity; getMyHrsRegistrationClickedListener hands
     * the activity back through it.
     */
    public interface MyHrsRegistrationClickedListener {

        void onRegistrationClicked();
    }

    public static MyHrsLoginFragment newInstance() {
        return new MyHrsLoginFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retrieve worker fragment or get a new one if non exists
        FragmentManager fm = getFragmentManager();
        // A worker that outlived an earlier instance is reused here. Its pending requests and
        // their tickets therefore stay valid.
        workerFragment = (MyHrsWorkerFragment) fm.findFragmentByTag(TAG_MYHRS_LOGIN_WORKER_FRAGMENT);
        if (workerFragment == null) {
            workerFragment = new MyHrsWorkerFragment();
            // We let the worker fragment to work on the application context so we pass a reference here.
            workerFragment.setAppReference((HRSAppImpl) getActivity().getApplication());
            fm.beginTransaction().add(workerFragment, TAG_MYHRS_LOGIN_WORKER_FRAGMENT).commit();
        }
        // Runs for a new worker and for a reused one alike, so responses reach this instance and
        // not a destroyed predecessor.
        workerFragment.setCallback(this);
        if (savedInstanceState != null) {
            // getLong yields 0 when the key was never written. That matches the rule that 0 means
            // no request.
            lastPWResetRequestTicket = savedInstanceState.getLong(STATE_LAST_PW_REQUEST_TICKET);
        }

        // get blockSync bundle info
        Bundle blockSyncInfo = getArguments();
        // Arguments are optional. Without them both flags keep their default of false.
        if (blockSyncInfo != null) {
            blockMyHrsSync = blockSyncInfo.getBoolean(KEY_MYHRS_SYNC_BLOCK, false);
            closedShopMode = blockSyncInfo.getBoolean(KEY_MYHRS_CLOSED_SHOP_MODE, false);
        }
        // This lookup uses the activity's support FragmentManager, not the one the worker fragment
        // was looked up in.
        myHrsLoginAsyncTaskFragment = (MyHrsLoginAsyncTaskFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_ASYNCTASK_FRAGMENT);

        // If the Fragment is non-null, then it is currently being retained across a configuration change.
        if (myHrsLoginAsyncTaskFragment == null) {
            myHrsLoginAsyncTaskFragment = MyHrsLoginAsyncTaskFragment.newInstance(null); // For new instance of login operation
            // A brand-new task fragment (built with a null argument) is registered with this
            // fragment as its target before it is added.
            myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(myHrsLoginAsyncTaskFragment, TAG_LOGIN_ASYNCTASK_FRAGMENT)
                    .commit();
        } else {
            // After recreation the retained task fragment still points at the old fragment, so the
            // target is moved to this instance.
            myHrsLoginAsyncTaskFragment.setTargetFragment(this, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // For example, a ticket of 42 is stored, while 0 is skipped and restores as 0 anyway.
        if (lastPWResetRequestTicket > 0) {
            outState.putLong(STATE_LAST_PW_REQUEST_TICKET, lastPWResetRequestTicket);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.app_login_myhrs, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller owns the credential fields. Through setLoginListener it reports back via
        // onBeforeLogin and onMyHrsLoginRequested.
        loginViewController = new MyHrsLoginViewController(getActivity());
        loginViewController.bindView(view);
        loginViewController.setLoginListener(this);

        // set forgot PW
        view.findViewById(R.id.btnForgotPassword).setOnClickListener(new ForgotPasswordClickListener(this));

        // set registration info
        showRegistrationCardButton = (Button) view.findViewById(R.id.LoginIntro_RegistrationButton_ShowLoginCard);
        // Both click listeners get this fragment, so they can call its public methods such as
        // showLostPasswordDialog.
        showRegistrationCardButton.setOnClickListener(new ShowRegistrationClickListener(this));

        // check if closed shop mode is in place
        if (closedShopMode) {
            // The info view stays in its layout state unless the closedShopMode argument was true.
            View closedShopModeInfoView = view.findViewById(R.id.myHRSLogin_infoView);
            closedShopModeInfoView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Returns null when the activity is missing or does not implement the interface, so callers
     * must check the result.
     */
    public final MyHrsRegistrationClickedListener getMyHrsRegistrationClickedListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MyHrsRegistrationClickedListener)
            return (MyHrsRegistrationClickedListener) activity;
        else
            return null;
    }


    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start so that a reset request which finished while the fragment was
        // stopped or recreated still shows its outcome.
        bindToWorkerFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Displays a dialog which lets the user enter an email address to which he wants to have a new
     * password to be sent to. If "ok" is clicked, the request for starting the password lost
     * process is sent.
     */
    public final void showLostPasswordDialog() {
        final Context context = getActivity();
        // When the fragment is detached there is no context, and no dialog is built.
        if (context != null) {
            // Init view components
            final HrsDialog dialog = DialogFactory.createInputDialog(
                    context,
                    context.getString(R.string.HRSDialog_Container_Headline_ForgotPassword),
                    context.getString(R.string.HRSDialog_Container_Headline_ForgotPassword_Info), // Info text
                    context.getString(R.string.HRSDialog_Button_Cancel), // Left button label
                    2
            );

            // Disable ok button at the beginning
            dialog.getPositiveButton().setEnabled(false);

            // Input field
            final EditText input = (EditText) dialog.findViewById(R.id.HRSDialog_Content_Edit_Text);
            // The positive button, disabled just above, is enabled by this watcher once the field
            // holds at least one character.
            input.addTextChangedListener(new DialogButtonWatcher(dialog, input));

            // The listener gets the dialog, the input field and the context, so it can read the
            // address when a button is pressed.
            dialog.setOnButtonClickListener(
                    new LostPasswordSubmitListener(this, dialog, input, context)
            );

            dialog.show();
        }
    }

    /**
     * Starts a request for starting the password lost process.
     *
     * @param emailAddress Email address which new password should be sent to.
     */
    public void startPasswordLostRequest(String emailAddress) {
        HRSMyHRSUserAccountPasswordResetRequest request = new HRSMyHRSUserAccountPasswordResetRequest();
        // The address goes in exactly as typed. The dialog's watcher only ensures it is non-empty.
        request.myHRSUserAccountEmailAddress = emailAddress;

        // The progress dialog is shown before the request is queued, so it is already up if the
        // worker answers quickly.
        showProgressDialog();

        // Storing the ticket lets onSaveInstanceState and bindToWorkerFragment find this request
        // again after a restart.
        lastPWResetRequestTicket = workerFragment.addRequest(request);
    }

    private void bindToWorkerFragment() {
        // Without a ticket there is nothing to replay, and the worker is not asked.
        if (lastPWResetRequestTicket > 0) {
            switch (workerFragment.getStatus(lastPWResetRequestTicket)) {
                case RUNNING:
                    // The request is still in flight. showProgressDialog reuses an existing tagged
                    // dialog, so a restart does not stack a second one.
                    showProgressDialog();
                    break;
                case EXCEPTION:
                    // The request failed while the fragment was away, and its stored exception is
                    // shown now.
                    handleLostPWError(workerFragment.getException(lastPWResetRequestTicket));
                    break;
                case SUCCESSFUL:
                    // The request finished while the fragment was away, and its stored response is
                    // handled as if it had just arrived.
                    handleLostPWResponse(workerFragment.getResponse(lastPWResetRequestTicket));
                    break;
                default:
                    // No need to do anything here.
                    break;
            }
        }
    }

    private void handleLostPWResponse(HRSResponse response) {
        // Any response that is not a password-reset response is ignored without feedback.
        if (response instanceof HRSMyHRSUserAccountPasswordResetResponse) {
            // A result code of 0 shows an info dialog. Every other code produces an error dialog,
            // and both share this dismiss listener.
            PasswordResetDismissListener dismissListener = new PasswordResetDismissListener(this);

            // check result code
            if (response.resultCode == 0) {
                // show alert dialog with success message
                final HrsDialog dialog = DialogFactory.createInfoDialog(
                        getActivity(),
                        getString(R.string.HRSDialog_Container_Headline_ForgotPassword),
                        getString(R.string.HRSDialog_Info_LoginData_Sent)
                );
                // The dismiss listener receives this fragment, so it can act on the fragment once
                // the user closes the dialog.
                dialog.setOnDismissListener(dismissListener);
                dialog.show();

                // The helper is told about the sent reset only while the feature toggle is active.
                if (FeatureToggle.isActive()) {
                    MyHrsHelper.getInstance(getActivity()).onPasswordResetSent();
                }
            } else {
                // every other result code is reported as an unknown email address
                HRSException emailNotFoundException = new HRSException(-7001, "email address not found");
                // The failure reuses the standard error-dialog path, with an exception built here
                // instead of one from the worker.
                ErrorDialogHelper.showErrorDialog(getActivity(), 0, emailNotFoundException, dismissListener);
            }
        }
    }

    private void handleLostPWError(HRSException exception) {
        // Reset errors use their own dismiss listener, not the one the response path uses.
        PasswordResetErrorDismissListener dismissListener = new PasswordResetErrorDismissListener(this);

        ErrorDialogHelper.showErrorDialog(getActivity(), 0, exception, dismissListener);
    }

    /**
     * Called when the {@link com.garnolor.android.common.app.WebserviceWorkerFragment} has finished
     * retrieving the requested resource.
     *
     * @param ticket   The associated ticket.
     * @param response The response to the finished request.
     */
    @Override
    public void onResponseReceived(long ticket, HRSResponse response) {
        // The progress dialog is closed first, so the result dialog is not hidden behind it.
        dismissProgressDialog();
        handleLostPWResponse(response);
    }

    /**
     * Called when trying to retrieve the requested resource results in an exception.
     *
     * @param ticket    The associated ticket.
     * @param exception The exception describing the occurred problem
     */
    @Override
    public void onExceptionReceived(long ticket, HRSException exception) {
        // This mirrors onResponseReceived: the progress dialog closes, then the exception is
        // shown.
        dismissProgressDialog();
        handleLostPWError(exception);
    }

    @Override
    public void onLoginTaskCompleted(MyHrsLoginAsyncTaskFragment.LoginResult result) {
        // The same tagged progress dialog serves login and reset, so it closes here whatever the
        // outcome.
        dismissProgressDialog();

        // A null result counts as a failure and takes the generic-message branch of
        // showLoginError.
        if (result != null) {

            if (result.success) {
                // The fragment may be detached when the task finishes, so the toast is shown only
                // with an activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.LoginMyHRS_Login_Success), Toast.LENGTH_LONG)
                         .show();
                }

                // check samsung PL login info
                if (SamsungPLVoucherDialogFragment.showSamsungPLVoucher(getActivity())) {

                    // show samsungPL voucher info to user
                    showSamsungPLVoucherDialog();
                    // The return keeps the activity open while the voucher dialog is shown,
                    // instead of finishing at once.
                    return;
                }
                if (getActivity() != null) {
                    // login completed - close the login screen
                    getActivity().setResult(Activity.RESULT_OK);
                    // RESULT_OK tells the caller that the login succeeded.
                    getActivity().finish();
                }

            } else {
                // Failures carry their exception, which showLoginError turns into a specific error
                // dialog.
                showLoginError(result.exception);
            }

        } else {
            showLoginError(null);
        }
    }

    /**
     * With an exception, the error helper picks the message. With null, a generic login-failed
     * dialog is shown.
     */
    private void showLoginError(HRSException exception) {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            if (exception != null) {
                ErrorDialogHelper.showError(activity, 6, exception);
            } else {
                SimpleDialogFragment loginErrorDialog = new SimpleDialogFragment.Builder()
                                        .setTitle(getString(R.string.HRS_Error_Default_Headline))
                                        .setMessage(getString(R.string.LoginMyHRS_Login_Error_Message))
                                        .setPositiveButton(DialogFactory.getOkButtonText(getActivity()))
                                        .build();

                // The dialog targets this fragment so it can deliver its button result here.
                loginErrorDialog.setTargetFragment(this,0);
                loginErrorDialog.show(getFragmentManager(), "Login_Error_Fragment_TAG");

            }

        }
    }

    /**
     * Shows the voucher dialog at most once. If a dialog with its tag already exists, the activity
     * is finished instead.
     */
    private void showSamsungPLVoucherDialog() {
        dismissProgressDialog();

        SamsungPLVoucherDialogFragment samsungPLVoucherDialogFragment = new SamsungPLVoucherDialogFragment();

        FragmentManager fm = getFragmentManager();
        // The tag lookup stops a second voucher dialog from being added, for example when a login
        // completes twice.
        if (fm.findFragmentByTag("fragment_samsung_voucher") == null) {

            samsungPLVoucherDialogFragment.setOnDismissListener(new SamsungVoucherDismissListener(this));
            samsungPLVoucherDialogFragment.show(getFragmentManager(), "fragment_samsung_voucher");

        } else { // check if dialog already shown
            // A voucher dialog is already present, so login is simply completed and the screen
            // closed.
            if (getActivity() != null) {
                // login completed - close the login screen
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Progress updates carry no values and are ignored. The progress dialog shown in onBeforeLogin
     * is the only feedback.
     */
    @Override
    public void onLoginProgress(Void... values) {

    }

    private void dismissProgressDialog() {
        // The lookup goes by tag because after a recreation the field may be null even though the
        // dialog is still showing.
        progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        if (progressDialogFragment != null)
            progressDialogFragment.dismiss();

    }


    private void showProgressDialog() {
        FragmentManager fm = getFragmentManager();
        progressDialogFragment = (ProgressDialogFragment) fm.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        // A new dialog is created only when none is tagged, so repeated calls show just one.
        if (progressDialogFragment == null) {
            progressDialogFragment = ProgressDialogFragment.newInstance();
            progressDialogFragment.show(fm, PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * Watches the lost-password input field. It toggles the dialog's positive button and passes
     * each edit to DisplayUtils.validateInput.
     */
    static class DialogButtonWatcher implements TextWatcher {

        private HrsDialog dialog;
        private EditText editText;

        public DialogButtonWatcher(HrsDialog dialog, EditText editText) {
            this.dialog = dialog;
            this.editText = editText;
        }

        /**
         * For example, deleting the last character makes s.length() 0 and disables the button
         * again.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled while the field holds any text.
            dialog.getPositiveButton().setEnabled(s.length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editableText) {
            // Runs after every edit with the full current text and the field itself.
            DisplayUtils.validateInput(editableText.toString(), editText);
        }
    }


    @Override
    public void onBeforeLogin() {
        // The progress dialog is shown here so it is visible before the task starts running.
        showProgressDialog();
    }

    @Override
    public void onMyHrsLoginRequested(String userName, String userPassword) {
        // The credentials go to the retained task fragment along with the sync-block flag from the
        // arguments, and the result comes back through onLoginTaskCompleted.
        myHrsLoginAsyncTaskFragment.startNewOperation(userName, userPassword, blockMyHrsSync);
    }


}
