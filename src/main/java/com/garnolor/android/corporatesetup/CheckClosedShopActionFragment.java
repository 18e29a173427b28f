/*
 * Reacts to the closed-shop account check by sending the user to login, corporate configuration,
 * email verification or a relogin prompt, or by clearing the configuration and showing a denied or
 * pending dialog. The check itself runs in a CheckClosedShopActionAsyncWorkerFragment looked up by
 * its TAG in the same fragment manager, which reports back through done. Checks start on every
 * resume without a progress dialog, and with one when the app returns to the foreground or a
 * relogin carrying ACTION_CHECK_CLOSED_SHOP completes. The relogin receiver is live from onResume
 * to onPause and the foreground subscription from onStart to onStop.
 */
package com.garnolor.android.corporatesetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.app.OnAppMoveToForegroundObservable;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.corporatesetup.verificationrequired.EmailVerificationRequiredActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import java.util.ArrayList;

import unnamed.AppVisibilityCallback;
import unnamed.AppVisibilityState;
import unnamed.CorporateCacheCleaner;
import unnamed.FragmentUtils;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.ReloginListener;
import unnamed.StringUtils;

public class CheckClosedShopActionFragment extends BaseDiFragment implements CheckClosedShopActionAsyncWorkerFragment.CheckClosedShopActionCallback,
        SimpleDialogFragment.ButtonClickListener, AppVisibilityCallback, ReloginListener {

    public static final String TAG = "CheckClosedShopActionFragment";

    public static final String ACTION_CHECK_CLOSED_SHOP = "ACTION_CHECK_CLOSED_SHOP";

    public static final String PENDING_DIALOG_TAG = "pendingDlgTag";
    public static final String DENIED_DIALOG_TAG = "deniedDlgTag";
    public static final int LOGIN_REQUEST_CODE = 1;
    public static final String CLOSED_SHOP_LOG_TAG = "CheckClosedShop";

    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;
    public OnAppMoveToForegroundObservable onAppMoveToForegroundObservable;
    public MyHrsAccountManager myHrsAccountManager;

    /**
     * Created in onCreate, so it exists before onResume registers it and onPause unregisters it.
     */
    public ReloginBroadcastReceiver reloginBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        reloginBroadcastReceiver.register(this);
        // Each resume reruns the check silently (false); when no worker fragment has been added
        // under its TAG, nothing happens.
        CheckClosedShopActionAsyncWorkerFragment asyncWorker = (CheckClosedShopActionAsyncWorkerFragment) getFragmentManager().findFragmentByTag(CheckClosedShopActionAsyncWorkerFragment.TAG);
        if (asyncWorker != null) {
            asyncWorker.check(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reloginBroadcastReceiver.unregister();
    }

    @Override
    public void onStart() {
        super.onStart();
        onAppMoveToForegroundObservable.subscribe(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        onAppMoveToForegroundObservable.unsubscribe(this);
    }

    @Override
    public void done(int resultCode) {
        Context context = getContext();
        Log2.debug(CLOSED_SHOP_LOG_TAG, "Closed Shop user check done. Next action code: " + resultCode);
        // Codes without a case, such as the -1 a cancelled worker reports, do nothing.
        switch (resultCode) {
            case 1:
                // The login activity is started for a result so that onActivityResult can clear
                // the configuration when the login is not completed.
                Intent loginIntent = new Intent(context, MyHrsLoginActivity.class);
                loginIntent.putExtra("extra.login.closedshop.mode", true);
                loginIntent.putExtra("extra.login.closedshop.companykey", corporateConfigurationProcessManager.getMainCustomerKey(getContext()));
                loginIntent.putExtra("extra.login.closedshop.companyname", corporateConfigurationProcessManager.getName(getContext()));
                loginIntent.putExtra("loginHrsOrigin", "loginOriginClosedShop");
                startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
                break;
            case 2:
                loadCorporateConfiguration();
                break;
            case 3:
            case 7:
                // The logged-in account's main customer key is compared with the configured one
                // before the configuration is cleared; only on a match is the
                // config-after-login-error flag set. Both branches clear the configuration and the
                // corporate cache, then show the denied dialog.
                if (myHrsAccountManager.isLoggedIn()
                        && StringUtils.isEqual(myHrsAccountManager.getMainCustomerKey(), corporateConfigurationProcessManager.getMainCustomerKey(context))) {
                    corporateConfigurationProcessManager.clearConfiguration(getContext());
                    new CorporateCacheCleaner(requireContext()).clear();
                    corporateConfigurationProcessManager.setConfigAfterLoginError(getContext(), true);
                } else {
                    corporateConfigurationProcessManager.clearConfiguration(getContext());
                    new CorporateCacheCleaner(requireContext()).clear();
                }
                showDialog(
                        context,
                        DENIED_DIALOG_TAG,
                        R.string.corp_closed_shop_failed_dialog_title,
                        R.string.corp_closed_shop_failed_dialog_message,
                        R.string.corp_closed_shop_failed_dialog_button_ok
                );
                break;
            case 4:
                showDialog(
                        context,
                        PENDING_DIALOG_TAG,
                        R.string.corp_closed_shop_pending_dialog_title,
                        R.string.corp_closed_shop_pending_dialog_message,
                        R.string.corp_closed_shop_pending_dialog_button_ok
                );
                break;
            case 5:
                showEmailVerificationView(context);
                break;
            case 6:
                showReloginDialog();
                break;
        }
    }

    private void showEmailVerificationView(final Context context) {
        final Intent intent = new Intent(context, EmailVerificationRequiredActivity.class);
        startActivity(intent);
    }

    private void showDialog(Context context, String tag,
                            int title,
                            int message,
                            int nextButton) {
        // The tag lookup keeps repeated done calls, for example one per resume, from stacking the
        // same dialog twice; when the fragment manager cannot commit, the dialog is dropped rather
        // than queued.
        if (FragmentUtils.isSafeToCommit(getFragmentManager()) && getFragmentManager().findFragmentByTag(tag) == null) {
            SimpleDialogFragment dialog = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
                    .setTitle(context.getString(title))
                    .setMessage(context.getString(message))
                    .setPositiveButtonText(context.getString(nextButton))
                    .setMultilineTitle(true))
                    .build();

            // This fragment is the dialog's target and implements
            // SimpleDialogFragment.ButtonClickListener, whose handlers below only dismiss it.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), tag);
        }
    }

    @Override
    public void onStateChanged(final AppVisibilityState loginState) {
        // Only a switch to the foreground triggers a check, and this one shows the progress
        // dialog.
        if (loginState instanceof AppVisibilityState.Foreground) {
            checkAccountStatus();
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public void onRelogin(ArrayList<String> actionCodes) {
        // The relogin dialog from case 6 is tagged with ACTION_CHECK_CLOSED_SHOP, so a relogin
        // that carries this code repeats the check; relogins for other actions are ignored.
        if (actionCodes.contains(ACTION_CHECK_CLOSED_SHOP)) {
            checkAccountStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the configuration when the closed-shop login returns anything but RESULT_OK, for
        // example RESULT_CANCELED after the user backs out, unless the configuration is flagged to
        // continue after login.
        if (requestCode == LOGIN_REQUEST_CODE
                && resultCode != Activity.RESULT_OK
                && !corporateConfigurationProcessManager.isClosedShopConfiguringAfterLogin(getContext())) {
            corporateConfigurationProcessManager.clearConfiguration(getActivity());
        }
    }

    /**
     * Starts CorporateConfigurationActivity with the stored name, main customer key, verify bytes
     * and the after-login and skip-verify flags; ciForce is always true here, unlike the launch
     * from CiDecisionDialogFragment, which sets no ciForce extra.
     */
    private void loadCorporateConfiguration() {
        final Intent intent = new Intent(getActivity(), CorporateConfigurationActivity.class);
        intent.putExtra("ciName", corporateConfigurationProcessManager.getName(getActivity()));
        intent.putExtra("ciMainKey", corporateConfigurationProcessManager.getMainCustomerKey(getActivity()));
        intent.putExtra("ciVerify", corporateConfigurationProcessManager.getVerifyBytes(getActivity()));
        intent.putExtra("ciAfterLogin", corporateConfigurationProcessManager.isClosedShopConfiguringAfterLogin(getActivity()));
        intent.putExtra("ciSkipVerify", corporateConfigurationProcessManager.isSkipVerify(getActivity()));
        intent.putExtra("ciForce", true);
        startActivity(intent);
    }

    @Override
    public void onLogout(ArrayList<String> actionCodes) {
        // Any logout clears the configuration, whatever action codes it carries.
        corporateConfigurationProcessManager.clearConfiguration(getActivity());
    }

    private void showReloginDialog() {
        ReloginDialogFragment.showReloginDialog(ACTION_CHECK_CLOSED_SHOP, getFragmentManager(), getActivity());
    }

    private void checkAccountStatus() {
        // Unlike onResume, this path shows a progress dialog; a missing worker fragment again
        // means no check.
        final CheckClosedShopActionAsyncWorkerFragment asyncWorkerFragment = (CheckClosedShopActionAsyncWorkerFragment) getFragmentManager()
                .findFragmentByTag(CheckClosedShopActionAsyncWorkerFragment.TAG);
        if (asyncWorkerFragment != null) {
            asyncWorkerFragment.check(true);
        }
    }
}
