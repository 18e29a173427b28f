/*
 * Screen that walks a logged-in user through email verification during corporate configuration. It
 * binds its layout to EmailVerificationRequiredPresentationModel and fills in the company name and
 * the account email. It runs AccountStatusUseCase through the UseCaseExecutor when the check
 * button is tapped or after a requested relogin. The outcome is handled in
 * handleVerificationResult, which either reports, asks for relogin, or stores the status and
 * closes. The relogin receiver is registered only between onResume and onPause.
 */
package com.garnolor.android.corporatesetup.verificationrequired;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.presentationmodel.BasicActivityWithPresentationModel;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;

import java.util.ArrayList;

import unnamed.AccountStatusUseCase;
import unnamed.AppComponentProvider;
import unnamed.MyHrsAccountManager;
import unnamed.PropertyBinding;
import unnamed.ReloginListener;
import unnamed.UseCaseExecutor;

public class EmailVerificationRequiredActivity
    extends BasicActivityWithPresentationModel<EmailVerificationRequiredPresentationModel>
    implements EmailVerificationRequiredPresentationModel.VerificationCallbacks, ReloginListener {

    public MyHrsAccountManager myHrsAccountManager;

    public UseCaseExecutor.Builder presenterBuilder;

    public CorporateConfigurationProcessManager configurationProcessManager;

    public AccountStatusUseCase lifecycle;

    public UseCaseExecutor presenter;

    public ReloginBroadcastReceiver reloginReceiver;

    @Override
    public void onLogout(final ArrayList<String> reason) {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection precedes super.onCreate so that the injected fields are set before they are
        // used further down.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_up_animation, R.anim.slide_down_animation);
        // The callback is attached before build, so the built executor delivers use-case results
        // to handleVerificationResult.
        presenterBuilder.addUseCase(lifecycle, this::handleVerificationResult);
        this.presenter = presenterBuilder.build(this);
        setupToolbarWithTitle();

        PropertyBinding.PropertyBinder psHost = new PropertyBinding.PropertyBinder();
        bindViewsToModel(findViewById(R.id.email_verification_required_container), psHost);
        presentationModel.setPropertyListener(psHost);
        presentationModel.setValue(this);
        presentationModel.setCompanyName(configurationProcessManager.getName(this));
        // Without an account the activity finishes at once. The email stays null, so the first
        // step text is empty.
        if (myHrsAccountManager.getAccount() != null) {
            presentationModel.setEmail(myHrsAccountManager.getAccount().getEmail());
        } else {
            finish();
        }

        // Only created here; registering and unregistering follow onResume and onPause.
        reloginReceiver = new ReloginBroadcastReceiver(this);
    }

    @Override
    public EmailVerificationRequiredPresentationModel createPresentationModel() {
        return new EmailVerificationRequiredPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.email_verification_required_activity;
    }

    public final void setupToolbarWithTitle() {
        Toolbar toolbar = findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBarAppCompat = getSupportActionBar();
        if (actionBarAppCompat != null) {
            actionBarAppCompat.setDisplayShowHomeEnabled(true);
            actionBarAppCompat.setDisplayHomeAsUpEnabled(true);
            actionBarAppCompat.setTitle(R.string.EmailVerificationRequired_Title);
        }
    }

    /**
     * The button is re-enabled for every result, undoing refreshVerificationStatus. Result 5 opens
     * a relogin dialog tagged with the action that onRelogin checks. Results 4 and -1 show toasts
     * and keep the screen open.
     */
    public final void handleVerificationResult(final int accountStatus) {
        presentationModel.setVerificationButtonEnabled(true);

        switch (accountStatus) {
            case 5:
                ReloginDialogFragment.showReloginDialog("ACTION_CHECK_EMAIL_VERIFICATION", getSupportFragmentManager(), this);
                break;
            case 4:
                Toast.makeText(this, R.string.EmailVerificationRequired_NotConfirmedEmail,
                    Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, R.string.Generic_HRSException_Message, Toast.LENGTH_SHORT)
                    .show();
                break;
            default:
                // Storing a changed status sets the manager's pending flag, so its next
                // checkAccountStatus reports it without a server call. For example, storing 1
                // yields result 2 there.
                if (configurationProcessManager.getLastKnownAccountStatus(this) != accountStatus) {
                    configurationProcessManager.setLastKnownAccountStatus(
                        getApplicationContext(), accountStatus);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        reloginReceiver.unregister();
    }

    @Override
    public void onRelogin(final ArrayList<String> intent) {
        // Reacts only to relogins requested with this action, as shown by handleVerificationResult
        // for result 5.
        if (intent.contains("ACTION_CHECK_EMAIL_VERIFICATION")) {
            refreshVerificationStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloginReceiver.register(this);
    }

    @Override
    public void onVerificationComplete() {
        this.refreshVerificationStatus();
    }

    /**
     * The button stays disabled until handleVerificationResult runs. The query uses the customer
     * key stored by the configuration manager.
     */
    public final void refreshVerificationStatus() {
        this.presentationModel.setVerificationButtonEnabled(false);
        presenter.execute(this.lifecycle, configurationProcessManager.getCustomerKey(this));
    }

}
