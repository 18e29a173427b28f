/*
 * Saves the logged-in user's username and password as a Smart Lock credential on behalf of
 * GoogleSmartLockFragment. saveCredentialForCurrentlyLoggedInUser starts the operation.
 * performOperation builds the credential from the account manager, asks SmartLockClient to save it
 * and maps the returned status to a RESULT_CODE value. onOperationDone then tracks an event on
 * success, starts a resolution when the status offers one, or only logs.
 */
package com.garnolor.android.myhrs.account.googlesmartlock;

import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.tracking.TrackingConstants;

import java.util.Locale;

import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.SmartLockClient;
import unnamed.TrackingManager;

public class GoogleSmartLockSaveWorkerFragment extends
    AsyncWorkerFragment<GoogleSmartLockFragment, GoogleSmartLockSaveWorkerFragment.SaveResult, Void> {

    public static final String TAG = "GoogleSmartLockSaveWorkerFragment";

    /**
     * Both are set by inject() in onAttach; trackingManager is used in onOperationDone and
     * myHrsAccountManager in performOperation.
     */
    public TrackingManager trackingManager;

    public MyHrsAccountManager myHrsAccountManager;

    public static final int RESULT_CODE_SAVE_OK = 0;
    public static final int RESULT_CODE_SAVE_FAILED = 1;
    public static final int RESULT_CODE_SAVE_RESOLUTION_REQUIRED = 2;
    public static final int RESULT_CODE_SAVE_CONNECTION_TIMED_OUT = 3;

    /**
     * code is one of the RESULT_CODE constants; status is null only for a connection timeout.
     */
    public static class SaveResult {
        public int code;
        public Status status;

        public SaveResult(int code, Status status) {
            this.code = code;
            this.status = status;
        }
    }

    @Override
    public void onPreOperation(GoogleSmartLockFragment target) {
        //No action needed on preSave.
    }

    @Override
    public SaveResult performOperation(Void... params) {
        return saveCredentials();
    }

    @Override
    public void onOperationProgress(GoogleSmartLockFragment target, Void... values) {
        //No progress to show in save process.
    }

    @Override
    public void onOperationDone(SaveResult result, GoogleSmartLockFragment target) {
        // A null result means no credential could be built, so there is nothing to report.
        if (result == null) {
            return;
        }

        switch (result.code) {
            case RESULT_CODE_SAVE_OK:
                Log2.d(GoogleSmartLockFragment.LOG_TAG, "Save: Ok.");
                trackingManager.trackEvent(TrackingConstants.Event.SMART_LOCK_SAVED, new android.os.Bundle());
                break;
            case RESULT_CODE_SAVE_FAILED:
                Log2.d(GoogleSmartLockFragment.LOG_TAG,
                        String.format(Locale.US, "Save: Failed: %s (%d).",
                                result.status.getStatusMessage(), result.status.getStatusCode()));
                //No message to the user.
                break;
            case RESULT_CODE_SAVE_RESOLUTION_REQUIRED:
                try {
                    Log2.d(GoogleSmartLockFragment.LOG_TAG, "Save: Resolution required.");
                    // The resolution result comes back under REQUEST_CODE_SAVE, which is distinct
                    // from the read code used for retrieval.
                    result.status.startResolutionForResult(getActivity(),
                            GoogleSmartLockFragment.REQUEST_CODE_SAVE);
                } catch (IntentSender.SendIntentException e) {
                    Log2.d(GoogleSmartLockFragment.LOG_TAG, "Save: Resolution failed.");
                    //No message to the user.
                }
                break;
            case RESULT_CODE_SAVE_CONNECTION_TIMED_OUT:
                Log2.d(GoogleSmartLockFragment.LOG_TAG, "Save: Connection timeout.");
                //No message to the user.
                break;
        }
    }

    @Override
    public void onOperationCancelled(SaveResult result, GoogleSmartLockFragment target) {
        //Operation cancellation not supported.
    }

    public void saveCredentialForCurrentlyLoggedInUser() {
        startOperation();
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    private SaveResult saveCredentials() {
        // Stays null when the user is not logged in or the username or password is null; otherwise
        // each branch below replaces the -1.
        SaveResult result = null;

        Credential credential = credential(myHrsAccountManager);
        if (null != credential) {
            result = new SaveResult(-1, null);
            Status status = SmartLockClient.getInstance().saveCredential(appCtx, credential);
            if (null != status) {
                result.status = status;
                // Success is checked first. A failed status that carries a resolution leads to
                // startResolutionForResult in onOperationDone, and one without a resolution counts
                // as failed.
                if (status.isSuccess()) {
                    result.code = RESULT_CODE_SAVE_OK;
                } else if (status.hasResolution()) {
                    result.code = RESULT_CODE_SAVE_RESOLUTION_REQUIRED;
                } else {
                    result.code = RESULT_CODE_SAVE_FAILED;
                }
            } else {
                result.code = RESULT_CODE_SAVE_CONNECTION_TIMED_OUT;
            }
        }

        return result;
    }

    private Credential credential(MyHrsAccountManager accountManager) {
        Credential result = null;
        String email = accountManager.getUsername();
        String password = accountManager.getPassword();

        // All three conditions must hold before a credential is built.
        if (accountManager.isLoggedIn() && null != email && null != password) {
            result = new Credential.Builder(email).setPassword(password).build();
        }

        return result;
    }
}
