package com.garnolor.android.myhrs.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ConditionVariable;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.tracking.TrackingConstants;

import unnamed.AccountManager;
import unnamed.TrackingHelper;
import unnamed.TrackingManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Runs the login in the background.
 */
public class MyHrsLoginAsyncTaskFragment extends AsyncWorkerFragment<MyHrsLoginAsyncTaskFragment.LoginCallbacks,
		MyHrsLoginAsyncTaskFragment.LoginResult, MyHrsLoginAsyncTaskFragment.LoginParams> {
	/**
	 * Holds the parameters for this long running network operation.
	 */
	public static class LoginParams {
		public String userName;
		public String password;
		public boolean blockSync;
	}

	/**
	 * Holds the result for this long running network operation.
	 */
	public static class LoginResult {
		public boolean success;
		public HRSException exception;
	}

	/**
	 * Callbacks during the long running asynchronous network operation
	 */
	public interface LoginCallbacks {
		/**
		 * Called before the login operation is sent with the provided parameters.
		 */
		void onBeforeLogin();

		/**
		 * Called during progress updates in the login operation. Should display progress in UI
		 * thread.
		 */
		void onLoginProgress(Void... progress);

		/**
		 * Called when the long running login task is completed.
		 */
		void onLoginTaskCompleted(LoginResult params);
	}

	/**
	 * Creates a instance of this class.
	 *
	 * @return The instance
	 */
	public static MyHrsLoginAsyncTaskFragment newInstance(Bundle arguments) {
		MyHrsLoginAsyncTaskFragment fragment = new MyHrsLoginAsyncTaskFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Starts a new login operation.
	 *
	 * @param userName  The user's name
	 * @param password  The user's password
	 * @param blockSync Whether to wait for the sync to finish after a successful login
	 */
	public void startNewOperation(String userName, String password, boolean blockSync) {
		// Bundles the arguments because the operation takes a params array.
		LoginParams loginParams = new LoginParams();{
			loginParams.userName = userName;
			loginParams.password = password;
			loginParams.blockSync = blockSync;
		}
		startOperation(loginParams);
	}

	@Override
	protected LoginResult performOperation(LoginParams... params) {
		final LoginResult loginResult = new LoginResult();
		try {
			// Login is attempted only with exactly one parameter object. Any other count, or a
			// false login result, falls through to an unsuccessful result with no exception.
			if (params.length == 1 && HRSAppImpl.from(appCtx).getServiceLocator()
					.get(AccountManager.class).login(params[0].userName, params[0].password)) {
				// The success event is sent only when tracking is enabled.
				if (TrackingManager.getInstance().isEnabled()) {
					trackMyHrsLoginSucceededEvent();
				}

				// Runs on the worker thread, so the wait delays the result, not the UI.
				if (params[0].blockSync) {
					blockMyHrsSync();
				}

				loginResult.exception = null;
				loginResult.success = true;
				return loginResult;
			}
		} catch (HRSException e) {
			loginResult.exception = e;
			loginResult.success = false;
			return loginResult;
		}
		// A null exception with success false lets callers tell a rejected login from an error.
		loginResult.exception = null;
		loginResult.success = false;
		return loginResult;
	}

	/**
	 * Waits up to 60 seconds for the sync-finished broadcast.
	 */
	private void blockMyHrsSync() {
		// A fresh receiver for each call, so a condition opened by an earlier login cannot end
		// this wait.
		SyncCompletedBroadcastReceiver broadcastReceiver = new SyncCompletedBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
		LocalBroadcastManager.getInstance(appCtx).registerReceiver(broadcastReceiver,
				intentFilter);
		// Returns on the broadcast or after 60000 ms, whichever comes first. A timeout still ends
		// in a successful login.
		broadcastReceiver.syncFinished.block(60000L);
		LocalBroadcastManager.getInstance(appCtx).unregisterReceiver(broadcastReceiver);
	}

	public static class SyncCompletedBroadcastReceiver extends BroadcastReceiver {
		ConditionVariable syncFinished;

		public SyncCompletedBroadcastReceiver() {
			super();
			// Starts closed. open() stays open, so a broadcast that arrives before block() lets it
			// return at once.
			syncFinished = new ConditionVariable(false);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			syncFinished.open();
		}
	}

	/**
	 * Cancellation does not notify the callbacks.
	 */
	@Override
	protected void onOperationCancelled(LoginResult result, LoginCallbacks callbacks) {
	}

	@Override
	protected void onOperationDone(LoginResult result, LoginCallbacks callbacks) {
		callbacks.onLoginTaskCompleted(result);
	}

	@Override
	protected void onPreOperation(LoginCallbacks callbacks) {
		callbacks.onBeforeLogin();
	}

	@Override
	protected void onOperationProgress(LoginCallbacks callbacks, Void... progress) {
		// Progress values are not forwarded; only the call itself is signalled.
		callbacks.onLoginProgress();
	}

	private void trackMyHrsLoginSucceededEvent() {
		Bundle myHrsAccountData = new Bundle();
		AccountManager accountManager = HRSAppImpl.from(appCtx).getServiceLocator()
				.get(AccountManager.class);
		MyHrsProfile myHrsProfile = accountManager.getMyHrsProfile();
		// Without a profile, the event is still tracked with an empty bundle.
		if (myHrsProfile != null) {
			myHrsAccountData
					.putInt("myHrsAccountType", myHrsProfile.getAccountType());
			// A missing SME status is stored as a null value under its key.
			String myHrsSmeStatus = null;
			if (myHrsProfile.getSmeStatus() != null) {
				myHrsSmeStatus = myHrsProfile.getSmeStatus().name();
			}
			myHrsAccountData.putString("myHrsAccountSmeStatus", myHrsSmeStatus);
			myHrsAccountData.putString("myHrsUser", myHrsProfile.getMyHrsUser());

			TrackingHelper.addAccountData(myHrsAccountData, appCtx);
		}
		TrackingManager.getInstance().trackEvent(TrackingConstants.Event.MYHRS_LOGIN_SUCCEED, myHrsAccountData);
	}
}
