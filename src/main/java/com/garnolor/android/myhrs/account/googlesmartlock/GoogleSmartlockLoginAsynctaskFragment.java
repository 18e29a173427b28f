/*
 * Extends the normal account login for use with Smart Lock credentials. After the inherited login
 * runs, a success is announced by a local broadcast. A failure removes the tried credential from
 * Smart Lock and flags the failure on the account manager. GoogleSmartLockFragment starts it with
 * a retrieved id and password.
 */
package com.garnolor.android.myhrs.account.googlesmartlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.garnolor.android.myhrs.account.login.MyHrsLoginAsyncTaskFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MyHrsAccountManager;
import unnamed.SmartLockClient;

public class GoogleSmartlockLoginAsynctaskFragment extends MyHrsLoginAsyncTaskFragment {

    public static final String TAG = "GoogleSmartlockLoginAsynctaskFragment";
    public static final String ACTION_SMARTLOCK_LOGIN = "action_smartlock_login";
    public static final String ACTION_SMARTLOCK_LOGIN_EXTRA = "action_smartlock_login_extra";

    public MyHrsAccountManager myHrsAccountManager;

    public static GoogleSmartlockLoginAsynctaskFragment newInstance(Bundle arguments) {
        GoogleSmartlockLoginAsynctaskFragment fragment = new GoogleSmartlockLoginAsynctaskFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public LoginResult performOperation(LoginParams... params) {
        final LoginResult loginResult = super.performOperation(params);

        if (loginResult.success) {
            final Intent intent = new Intent(ACTION_SMARTLOCK_LOGIN);
            // Receivers of ACTION_SMARTLOCK_LOGIN find this extra set to true.
            intent.putExtra(ACTION_SMARTLOCK_LOGIN_EXTRA, true);
            LocalBroadcastManager.getInstance(appCtx).sendBroadcast(intent);
        } else {
            // The credential to delete is rebuilt from params[0], the username and password that
            // were just tried; any further params are ignored.
            final String username = params[0].username;
            final String password = params[0].password;
            final Credential credential = new Credential.Builder(username).setPassword(password).build();
            SmartLockClient.getInstance().deleteCredential(appCtx, credential);
            myHrsAccountManager.setSmartLockLoginFailed(true);
        }

        return loginResult;
    }
}
