/*
 * Checks in the background whether the corporate authorization of the active corporate account
 * still holds and reports an integer code through CheckClosedShopAuthorizationRevokedCallback. The
 * static lastAuthorizationRevokedCheckTime, shared by every instance, spaces recorded checks at
 * least AUTHORIZATION_REVOKED_CHECK_CYCLE_TIME apart. Skipped, failed or account-less runs report
 * -1, as do null results in both completion hooks.
 */
package com.garnolor.android.corporatesetup;

import android.content.Context;

import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

import unnamed.Log2;
import unnamed.MyHrsAccountManager;

public class CheckClosedShopAuthorizationRevokedAsyncWorkerFragment extends AsyncWorkerFragment<CheckClosedShopAuthorizationRevokedAsyncWorkerFragment.CheckClosedShopAuthorizationRevokedCallback, Integer, Void> {
    public static final String TAG = "CheckClosedShopAuthorizationRevokedAsyncWorkerFragment";

    public static final int OPERATION_CANCELLED = -1;
    /**
     * 300000 ms, i.e. five minutes between recorded remote checks.
     */
    public static final long AUTHORIZATION_REVOKED_CHECK_CYCLE_TIME = 300000;
    /**
     * Starts at 0, so the first run in a process always passes the time test.
     */
    public static long lastAuthorizationRevokedCheckTime;

    public interface CheckClosedShopAuthorizationRevokedCallback {
        void done(int resultCode);
    }

    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;
    public MyHrsAccountManager myHrsAccountManager;

    public void check() {
        startOperation();
    }

    @Override
    public void onPreOperation(CheckClosedShopAuthorizationRevokedCallback callback) {
    }

    @Override
    public Integer performOperation(Void... params) {
        int result = OPERATION_CANCELLED;
        if (corporateConfigurationProcessManager.hasActiveCorporateAccount()) {
            try {
                final long currentTime = System.currentTimeMillis();
                // Example: with the last recorded check at T, a run at T + 200000 ms is skipped
                // and reports -1, while one at T + 300001 ms calls the server.
                if (currentTime - lastAuthorizationRevokedCheckTime > AUTHORIZATION_REVOKED_CHECK_CYCLE_TIME) {
                    result = myHrsAccountManager.checkCorporateAuthorization(null);
                    // The timestamp moves only after a call that returned and did not ask for a
                    // relogin (5). After an exception or a relogin, the next run checks at once.
                    if (result != 5) {
                        lastAuthorizationRevokedCheckTime = currentTime;
                    }
                }
            } catch (HRSException e) {
                // A failed call is only logged and result stays -1.
                Log2.logException(CheckClosedShopActionFragment.CLOSED_SHOP_LOG_TAG, e);
            }
        }
        return result;
    }

    @Override
    public void onOperationCancelled(Integer result, CheckClosedShopAuthorizationRevokedCallback callback) {
        if (result != null) {
            callback.done(result);
        } else {
            callback.done(OPERATION_CANCELLED);
        }
    }

    @Override
    public void onOperationDone(Integer result, CheckClosedShopAuthorizationRevokedCallback callback) {
        // Null is mapped to -1 here as well, so the callback always receives a value.
        if (result != null) {
            callback.done(result);
        } else {
            callback.done(OPERATION_CANCELLED);
        }
    }

    @Override
    public void onOperationProgress(CheckClosedShopAuthorizationRevokedCallback requestCallback, Void... update) {
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }
}
