/*
 * Undoes the corporate configuration when the periodic authorization check reports it revoked, and
 * asks for a relogin when the check needs one. Every resume asks the
 * CheckClosedShopAuthorizationRevokedAsyncWorkerFragment found by its TAG to check, leaving the
 * throttling to that worker, and its result arrives in done. Reverting clears the corporate data
 * and resets the sorting preference; a logout does the same without showing a dialog.
 */
package com.garnolor.android.corporatesetup;

import android.content.Context;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;

import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.CorporateDataProvider;
import unnamed.FragmentUtils;
import unnamed.ReloginListener;

public class CheckClosedShopAuthorizationRevokedFragment extends BaseDiFragment implements CheckClosedShopAuthorizationRevokedAsyncWorkerFragment.CheckClosedShopAuthorizationRevokedCallback,
        SimpleDialogFragment.ButtonClickListener, ReloginListener {

    public static final String TAG = "CheckClosedShopAuthorizationRevokedFragment";

    public static final String ACTION_CHECK_CLOSED_SHOP_AUTH_REMOVED = "ACTION_CHECK_CLOSED_SHOP_AUTH_REMOVED";

    public static final String CI_CONFIGURATION_REVERTED_DIALOG_TAG = "CiConfigRevertedDlgTag";

    public CorporateDataProvider corporateDataProvider;

    /**
     * Created in onCreate and registered only between onResume and onPause.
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
        // Runs on every resume; the worker skips the remote call if the last recorded check is
        // under five minutes old.
        checkClosedShopAuthorization();
        reloginBroadcastReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        reloginBroadcastReceiver.unregister();
    }

    @Override
    public void done(int resultCode) {
        // Codes 0 and 4 both revert and inform, 5 asks for a relogin, and anything else, including
        // the -1 of a skipped or failed check, changes nothing.
        switch (resultCode) {
            case 0:
            case 4:
                revertCiConfiguration();
                showInformationDialog();
                break;
            case 5:
                // The worker does not record the time for this code, so the check repeated by
                // onRelogin is not held back by the five-minute cycle.
                showReloginDialog();
                break;
        }
    }

    private void showInformationDialog() {
        // The tag lookup keeps a second revert, for example after another resume, from adding a
        // second dialog; when commits are not allowed the dialog is skipped while the revert
        // itself still happens.
        if (FragmentUtils.isSafeToCommit(getFragmentManager()) && getFragmentManager().findFragmentByTag(CI_CONFIGURATION_REVERTED_DIALOG_TAG) == null) {
            Context context = getContext();
            SimpleDialogFragment dialog = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
                    .setTitle(context.getString(R.string.corp_closed_shop_authorization_revoked_dialog_title))
                    .setMessage(context.getString(R.string.corp_closed_shop_authorization_revoked_dialog_message))
                    .setPositiveButtonText(context.getString(R.string.corp_closed_shop_failed_dialog_button_ok))
                    .setMultilineTitle(true))
                    .build();

            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), CI_CONFIGURATION_REVERTED_DIALOG_TAG);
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
        // Only relogins started by the dialog from showReloginDialog, which carry
        // ACTION_CHECK_CLOSED_SHOP_AUTH_REMOVED, rerun the check.
        if (actionCodes.contains(ACTION_CHECK_CLOSED_SHOP_AUTH_REMOVED)) {
            checkClosedShopAuthorization();
        }
    }

    @Override
    public void onLogout(ArrayList<String> actionCodes) {
        revertCiConfiguration();
    }

    private void showReloginDialog() {
        ReloginDialogFragment.showReloginDialog(ACTION_CHECK_CLOSED_SHOP_AUTH_REMOVED, getFragmentManager(), getActivity());
    }

    private void checkClosedShopAuthorization() {
        final CheckClosedShopAuthorizationRevokedAsyncWorkerFragment asyncWorkerFragment =
                (CheckClosedShopAuthorizationRevokedAsyncWorkerFragment) getFragmentManager()
                        .findFragmentByTag(CheckClosedShopAuthorizationRevokedAsyncWorkerFragment.TAG);
        if (asyncWorkerFragment != null) {
            asyncWorkerFragment.check();
        }
    }

    private void revertCiConfiguration() {
        corporateDataProvider.clearCorporateData();
        AppPreferences appPrefs = AppPreferences.getInstance();
        // The sorting preference goes back to the first value of R.array.sortingsValues, so that
        // array must not be empty.
        String[] sortings = getActivity().getResources().getStringArray(R.array.sortingsValues);
        appPrefs.setSortingValue(sortings[0]);
    }
}
