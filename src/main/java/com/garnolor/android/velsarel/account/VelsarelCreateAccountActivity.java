/*
 * Runs a registration request as soon as it first opens and shows a progress dialog while it runs.
 * On success it tracks the event, usually opens the guest card editor, and finishes with
 * RESULT_OK. Error code 18 opens a relogin dialog: a relogin repeats the registration, a logout
 * finishes with result 7. Other errors show an error dialog, and the activity finishes when that
 * dialog is dismissed, or at once if the helper reports it unhandled. Relogin broadcasts are
 * received only between onResume and onPause.
 */
package com.garnolor.android.velsarel.account;

import com.garnolor.android.R;
import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.velsarel.guestcard.EditGuestCardActivity;
import com.garnolor.android.velsarel.model.VelsarelUser;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.ConichiRegistrationRequest;
import unnamed.ConichiResult;
import unnamed.ConichiErrorHandler;
import unnamed.ReloginListener;
import unnamed.ResultHandler;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;

public class VelsarelCreateAccountActivity extends HrsBaseFragmentActivity implements SimpleDialogFragment.DismissListener, ReloginListener {

    public ConichiRegistrationRequest registrationRequest;

    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    public TrackingManager tracker;

    private UseCaseExecutor useCaseExecutor;
    private ReloginBroadcastReceiver reloginReceiver;

    /**
     * Kept in a field so the executor is given this one callback instance for the registration use
     * case.
     */
    private ResultHandler<ConichiResult<VelsarelUser, VelsarelManagerException>> registrationCallback = this::handleRegistrationResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate and before the executor is built from the
        // injected builder and request.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        useCaseExecutor = useCaseExecutorBuilder.addUseCase(registrationRequest, registrationCallback).build(this);
        reloginReceiver = new ReloginBroadcastReceiver(this);

        // Registration starts only on a fresh launch, not when the activity is re-created from
        // saved state.
        if (savedInstanceState == null) {
            startRegistration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloginReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        reloginReceiver.unregister();
    }

    private void showProgressDialog() {
        SimpleProgressDialogFragment progressFragment = (SimpleProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("progressDialogTag");

        // The tag lookup keeps a repeated start, such as a retry after relogin, from stacking a
        // second progress dialog.
        if (progressFragment == null) {
            SimpleProgressDialogFragment.Builder progressDialogBuilder = (SimpleProgressDialogFragment.Builder) new SimpleProgressDialogFragment.Builder()
                    .setMessage(getString(R.string.ModalActivityIndicator_Loading));

            ((SimpleProgressDialogFragment) progressDialogBuilder.build()).show(getSupportFragmentManager(), "progressDialogTag");
        }
    }

    private void dismissProgressDialog() {
        SimpleProgressDialogFragment progressFragment = (SimpleProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("progressDialogTag");
        if (progressFragment != null) {
            progressFragment.dismiss();
        }
    }

    public void startRegistration() {
        showProgressDialog();
        // The result comes back through registrationCallback to handleRegistrationResult.
        useCaseExecutor.execute(registrationRequest);
    }

    private void handleRegistrationResult(final ConichiResult<VelsarelUser, VelsarelManagerException> result) {
        // The progress dialog is removed on both success and failure before the result is
        // inspected.
        dismissProgressDialog();
        try {
            result.get();
            onRegistrationSucceeded();
        } catch (final VelsarelManagerException exception) {
            handleRegistrationError(exception);
        }
    }

    public void onRegistrationSucceeded() {
        tracker.track(TrackingConstants.Event.VELSAREL_REGISTRATION, new Bundle());

        // A missing intent or missing extra both default to opening the guest card editor; only an
        // explicit false skips it.
        if (getIntent() == null || getIntent().getBooleanExtra("extra_navigate_to_next_activity", true)) {
            ActivityNavigator.startActivity(this, EditGuestCardActivity.createIntent(this, 1));
        }

        setResult(Activity.RESULT_OK);
        finish();
    }

    public void handleRegistrationError(final VelsarelManagerException exception) {
        if (exception.getErrorCode() == 18) {
            ReloginDialogFragment.showReloginDialog(ReloginDialogFragment.TAG, getSupportFragmentManager(), this);
        } else {
            final boolean handled = ConichiErrorHandler.showError(this, exception,
                    getText(R.string.Dialog_Error_MyHRS_SME_Unspecific_Failure).toString(), true, true);
            // The activity closes at once when the helper reports that it did not handle the error;
            // otherwise it closes when the error dialog is dismissed.
            if (!handled) {
                finish();
            }
        }
    }

    @Override
    public void onRelogin(final ArrayList<String> method) {
        // Retrying goes back through startRegistration, so the progress dialog is shown again.
        startRegistration();
    }

    @Override
    public void onLogout(final ArrayList<String> method) {
        setResult(7);
        finish();
    }

    @Override
    public void onDismiss(final SimpleDialogFragment fragment) {
        // Dismissing the progress or relogin dialog does not close the activity; dismissing any
        // other dialog, such as the error dialog, finishes it.
        if (!"progressDialogTag".equals(fragment.getTag()) && !ReloginDialogFragment.TAG.equals(fragment.getTag())) {
            finish();
        }
    }

}
