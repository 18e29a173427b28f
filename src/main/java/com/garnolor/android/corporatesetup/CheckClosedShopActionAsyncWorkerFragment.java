/*
 * Runs the closed-shop account status check in the background and reports one integer code to a
 * CheckClosedShopActionCallback. check starts the operation, performOperation asks
 * CorporateConfigurationProcessManager.checkAccountStatus with the app context and the first
 * Boolean parameter, and the done or cancelled hook passes that code on.
 */
package com.garnolor.android.corporatesetup;

import android.content.Context;

import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

public class CheckClosedShopActionAsyncWorkerFragment extends AsyncWorkerFragment<CheckClosedShopActionAsyncWorkerFragment.CheckClosedShopActionCallback, Integer, Boolean> {
    public static final String TAG = "CheckClosedShopActionAsyncWorkerFragment";

    public static final int OPERATION_CANCELLED = -1;

    public interface CheckClosedShopActionCallback {
        void done(int resultCode);
    }

    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;

    public void check(boolean isShowingProgressDialog) {
        startOperation(isShowingProgressDialog);
    }

    @Override
    public void onPreOperation(CheckClosedShopActionCallback callback) {
    }

    @Override
    public Integer performOperation(Boolean... params) {
        // params[0] is read without a length check, so the operation must be started with at least
        // one Boolean.
        return this.corporateConfigurationProcessManager.checkAccountStatus(this.appCtx, params[0]);
    }

    @Override
    public void onOperationCancelled(Integer result, CheckClosedShopActionCallback callback) {
        // A cancelled run still reports any result it produced; with none it reports -1, which the
        // switch in CheckClosedShopActionFragment.done has no case for.
        if (result != null) {
            callback.done(result);
        } else {
            callback.done(OPERATION_CANCELLED);
        }
    }

    @Override
    public void onOperationDone(Integer result, CheckClosedShopActionCallback callback) {
        callback.done(result);
    }

    @Override
    public void onOperationProgress(CheckClosedShopActionCallback requestCallback, Void... update) {
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }
}
