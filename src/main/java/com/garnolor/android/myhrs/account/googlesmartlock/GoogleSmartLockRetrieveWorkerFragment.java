/*
 * Fetches a Smart Lock credential for the GoogleSmartLockFragment set as this fragment's target
 * and hands the outcome back to it. retrieveSmartLockCredentials starts the operation unless the
 * target's model shows a resolution in progress or a logged-in or resolved user. performOperation
 * checks the model's shouldRetrieveCredentials again and maps the SmartLockClient result to one of
 * the RESULT_CODE values. onOperationDone then passes a credential to the listener, starts a
 * resolution, or only logs.
 */
package com.garnolor.android.myhrs.account.googlesmartlock;

import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

import java.util.Locale;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import unnamed.Log2;
import unnamed.SmartLockClient;

public class GoogleSmartLockRetrieveWorkerFragment extends
    AsyncWorkerFragment<GoogleSmartLockRetrieveWorkerFragment.CredentialRetrievedListener,
        GoogleSmartLockRetrieveWorkerFragment.RetrieveResult, Object> {

    public static final String TAG = "GoogleSmartLockRetrievalWorkerFragment";
    public static final int RESULT_CODE_RETRIEVE_OK = 0;
    public static final int RESULT_CODE_RETRIEVE_FAILED = 1;
    public static final int RESULT_CODE_RETRIEVE_RESOLUTION_REQUIRED = 2;
    public static final int RESULT_CODE_RETRIEVE_SIGN_IN_REQUIRED = 3;
    public static final int RESULT_CODE_RETRIEVE_CONNECTION_TIMED_OUT = 4;

    /**
     * Outcome of one request: code is one of the RESULT_CODE constants, credential is set only on
     * success, and status is null only for a connection timeout.
     */
    public static class RetrieveResult {
        public int code;
        public Credential credential;
        public Status status;

        public RetrieveResult(int code, Credential credential, Status status) {
            this.code = code;
            this.credential = credential;
            this.status = status;
        }
    }

    public interface CredentialRetrievedListener {
        void onSmartLockCredentialRetrieved(Credential credential);
    }

    @Override
    public void onPreOperation(CredentialRetrievedListener target) {
        //No operation
    }

    @Override
    public RetrieveResult performOperation(Object... params) {
        RetrieveResult result = null;
        // The model's conditions are checked again when the operation runs; a null result tells
        // onOperationDone there is nothing to do.
        if (getSmartLockModel() != null && getSmartLockModel().shouldRetrieveCredentials()) {
            result = requestCredentials();
        }
        return result;
    }

    @Override
    public void onOperationProgress(CredentialRetrievedListener target, Void... values) {
        //No progress
    }

    @Override
    public void onOperationDone(RetrieveResult result, CredentialRetrievedListener target) {
        if (result == null) {
            return;
        }
        switch (result.code) {
            case RESULT_CODE_RETRIEVE_OK:
                Log2.d(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Ok.");
                target.onSmartLockCredentialRetrieved(result.credential);
                break;
            // status is non-null here, because requestCredentials sets this code only after
            // reading a status.
            case RESULT_CODE_RETRIEVE_FAILED:
                Log2.d(GoogleSmartLockFragment.LOG_TAG,
                        String.format(Locale.US, "Retrieve: Failed: %s (%d).",
                                result.status.getStatusMessage(), result.status.getStatusCode()));
                //No message to the user.
                break;
            case RESULT_CODE_RETRIEVE_RESOLUTION_REQUIRED:
                GoogleSmartLockModel model = getSmartLockModel();

                if (model != null){
                    // Setting isResolving before the resolution starts makes
                    // retrieveSmartLockCredentials skip new attempts until
                    // GoogleSmartLockFragment.setResolutionDone clears it.
                    model.setIsResolving(true);
                }

                try {
                    Log2.d(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Resolution required.");
                    // The result comes back under REQUEST_CODE_READ. If the send fails, it is only
                    // logged and isResolving stays true.
                    result.status.startResolutionForResult(getActivity(),
                            GoogleSmartLockFragment.REQUEST_CODE_READ);
                } catch (IntentSender.SendIntentException e) {
                    Log2.d(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Resolution failed.");
                }
                break;
            case RESULT_CODE_RETRIEVE_SIGN_IN_REQUIRED:
                Log2.d(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Sign-in required.");
                //No message to the user.
                break;
            case RESULT_CODE_RETRIEVE_CONNECTION_TIMED_OUT:
                Log2.d(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Connection timeout.");
                //No message to the user.
                break;
        }
    }

    @Override
    public void onOperationCancelled(RetrieveResult result, CredentialRetrievedListener target) {
        //Operation cancellation not supported.
    }

    public void retrieveSmartLockCredentials() {
        // Without a model, as when there is no target, the operation still starts, and
        // performOperation then returns null.
        if (getSmartLockModel() != null && (getSmartLockModel().getIsResolving()
            || getSmartLockModel().getUserLoggedInOrResolved())) {
            Log2.d(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Not necessary anymore.");
            return;
        }

        startOperation();
    }

    private GoogleSmartLockModel getSmartLockModel() {
        // The target fragment must be a GoogleSmartLockFragment, or the cast fails.
        GoogleSmartLockFragment googleSmartLockFragment = (GoogleSmartLockFragment) getTargetFragment();
        if (googleSmartLockFragment != null) {
            return googleSmartLockFragment.getGoogleSmartLockModel();
        } else {
            Log2.w(GoogleSmartLockFragment.LOG_TAG, "Retrieve: Target Fragment is null.");
            return null;
        }
    }

    private RetrieveResult requestCredentials() {
        // -1 is only an initial value; every branch below replaces it.
        RetrieveResult result = new RetrieveResult(-1, null, null);
        // A null CredentialRequestResult is reported as a connection timeout.
        CredentialRequestResult credentialResult = SmartLockClient.getInstance().requestCredential(appCtx);
        if (null != credentialResult) {
            Status status = credentialResult.getStatus();
            result.status = status;
            // Checked in this order: success, RESOLUTION_REQUIRED, SIGN_IN_REQUIRED, then any
            // other status as a failure. For example, a status with code SIGN_IN_REQUIRED gives
            // RESULT_CODE_RETRIEVE_SIGN_IN_REQUIRED, which only produces a log line.
            if (credentialResult.getStatus().isSuccess()) {
                result.credential = credentialResult.getCredential();
                result.code = RESULT_CODE_RETRIEVE_OK;
            } else if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                result.code = RESULT_CODE_RETRIEVE_RESOLUTION_REQUIRED;
            } else if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                result.code = RESULT_CODE_RETRIEVE_SIGN_IN_REQUIRED;
            } else {
                result.code = RESULT_CODE_RETRIEVE_FAILED;
            }
        } else {
            result.code = RESULT_CODE_RETRIEVE_CONNECTION_TIMED_OUT;
        }
        return result;
    }
}
