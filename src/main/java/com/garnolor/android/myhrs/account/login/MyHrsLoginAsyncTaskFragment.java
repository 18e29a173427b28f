/*
 * Runs a MyHRS login as an AsyncWorkerFragment operation and reports the start, progress and
 * result to a LoginCallback. Callers start it with one of two methods that fill a LoginParams and
 * differ only in setting smartLock. performOperation logs in through MyHrsAccountManager and
 * tracks a success event. When blockSync is set, it then waits up to 60 seconds for a
 * sync-finished local broadcast. It returns a LoginResult holding the success flag and any
 * HRSException.
 */
package com.garnolor.android.myhrs.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ConditionVariable;

import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.tracking.TrackingConstants;

import javax.inject.Inject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.TrackingManager;
import unnamed.TrackingBundleFactory;
import unnamed.MyHrsAccountManager;

public class MyHrsLoginAsyncTaskFragment extends AsyncWorkerFragment<MyHrsLoginAsyncTaskFragment.LoginCallback, MyHrsLoginAsyncTaskFragment.LoginResult, MyHrsLoginAsyncTaskFragment.LoginParams> {

    @Inject
    public MyHrsAccountManager myHrsAccountManager;

    @Inject
    public TrackingBundleFactory trackingUtil;

    public static class SyncCompletedBroadcastReceiver extends BroadcastReceiver {

        /**
         * Starts closed; onReceive opens it, which releases the worker waiting in blockMyHrsSync.
         */
        public final ConditionVariable condition = new ConditionVariable(false);

        @Override
        public void onReceive(Context context, Intent intent) {
            condition.open();
        }

    }

    private void blockMyHrsSync() {
        final SyncCompletedBroadcastReceiver receiver = new SyncCompletedBroadcastReceiver();
        final IntentFilter filter = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
        // The receiver is registered before waiting, so a broadcast sent during the wait is
        // caught, but one sent before this point is missed.
        LocalBroadcastManager.getInstance(appCtx).registerReceiver(receiver, filter);
        // Returns when the condition opens or after 60000 ms, whichever comes first; the return
        // value is ignored, so a timeout is handled the same as a finished sync.
        receiver.condition.block(60 * 1000);
        LocalBroadcastManager.getInstance(appCtx).unregisterReceiver(receiver);
    }

    /**
     * error is non-null only when an HRSException was caught; success false with a null error
     * means the credentials were rejected or the params were malformed.
     */
    public static class LoginResult {
        public HRSException error;
        public boolean success;
    }

    public static class LoginParams {
        public String username;
        public String password;
        public boolean smartLock;
        public boolean blockSync;
    }

    public interface LoginCallback {

        void onLoginProgress(Void... values);

        void onLoginTaskCompleted(LoginResult result);

        void onBeforeLogin();

    }

    public static MyHrsLoginAsyncTaskFragment newInstance(Bundle arguments) {
        final MyHrsLoginAsyncTaskFragment f = new MyHrsLoginAsyncTaskFragment();
        f.setArguments(arguments);
        return f;
    }

    /**
     * Track the login success event in analytics
     *
     * @param smartLock is true if the login has been performed with Google Smart Lock
     */
    private void trackMyHrsLoginSucceededEvent(final boolean smartLock) {

        final Bundle trackingCriteria = new Bundle();

        // With no profile the event is still sent, but with an empty bundle that also omits the
        // Smart Lock flag.
        MyHrsProfile profile = myHrsAccountManager.getMyHrsProfile();
        if (profile != null) {
            // read the account type and put it into the bundle for analytics

            trackingCriteria.putInt("myHrsAccountType", profile.getAccountType());

            MyHrsProfile.SmeStatus status = profile.getSmeStatus();
            if (status != null) {
                trackingCriteria.putString("myHrsAccountSmeStatus", status.name());
            } else {
                // A missing SME status is stored explicitly as a null value under the key.
                trackingCriteria.putString("myHrsAccountSmeStatus", null);
            }

            trackingCriteria.putBoolean("googleSmartLockLogin", smartLock);
        }

        final Bundle event = trackingCriteria;
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.MYHRS_LOGIN_SUCCEED, event);
    }

    @Override
    public void onAttach(Context activity) {
        // Injection runs before super.onAttach so the injected managers are ready when the base
        // class first uses the fragment.
        inject();
        super.onAttach(activity);
    }

    public void startLoginWithSmartLockOperation(final String username, final String password, final boolean blockSync) {
        final LoginParams loginParams = new LoginParams();
        loginParams.username = username;
        loginParams.password = password;
        loginParams.blockSync = blockSync;
        loginParams.smartLock = true;
        startOperation(loginParams);
    }

    public void startNewOperation(final String username, final String password, final boolean blockSync) {
        final LoginParams loginParams = new LoginParams();
        loginParams.username = username;
        loginParams.password = password;
        loginParams.blockSync = blockSync;
        startOperation(loginParams);
    }

    @Override
    public void onOperationDone(final LoginResult result, final LoginCallback callback) {
        callback.onLoginTaskCompleted(result);
    }

    @Override
    public void onOperationProgress(final LoginCallback callback, final Void... values) {
        // The progress values are not forwarded; the callback is only signalled.
        callback.onLoginProgress();
    }

    @Override
    public void onPreOperation(final LoginCallback callback) {
        callback.onBeforeLogin();
    }

    @Override
    public LoginResult performOperation(final LoginParams... params) {
        final LoginResult result = new LoginResult();

        try {
            // Exactly one LoginParams is required; any other count returns success false with no
            // error, and login is not attempted.
            if ((params.length == 1) && myHrsAccountManager.login(params[0].username, params[0].password)) {
                trackMyHrsLoginSucceededEvent(params[0].smartLock);

                // The sync wait happens before the result is returned, so the callback's
                // completion is delayed until the sync finishes or the timeout passes.
                if (params[0].blockSync) blockMyHrsSync();

                result.error = null;
                result.success = true;
            } else {
                result.error = null;
                result.success = false;
            }
        } catch (HRSException e) {
            // Catches an HRSException thrown by any step in the try block, and marks the login as
            // failed.
            result.error = e;
            result.success = false;
        }

        return result;
    }

    /**
     * A cancelled login does not notify the callback.
     */
    @Override
    public void onOperationCancelled(final LoginResult result, final LoginCallback callback) {
    }
}
