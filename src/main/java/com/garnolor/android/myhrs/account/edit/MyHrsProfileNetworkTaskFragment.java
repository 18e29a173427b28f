/*
 * Saves a profile through the AccountManager obtained from the app's service locator and reports a
 * plain success flag to a NetworkTaskListener. saveMyHrsProfile starts the worker operation with
 * the profile, performOperation does the save, and onOperationDone or onOperationCancelled pass
 * the outcome on.
 */
package com.garnolor.android.myhrs.account.edit;

import android.os.Bundle;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;

import unnamed.AccountManager;

public class MyHrsProfileNetworkTaskFragment extends AsyncWorkerFragment<MyHrsProfileNetworkTaskFragment.NetworkTaskListener, Boolean, MyHrsProfile> {

	public interface NetworkTaskListener {
		public void onNetworkTaskCompleted(boolean success);
	}

    public static MyHrsProfileNetworkTaskFragment newInstance(final Bundle args) {
        final MyHrsProfileNetworkTaskFragment myHrsProfileNetworkTaskFragment = new MyHrsProfileNetworkTaskFragment();
        myHrsProfileNetworkTaskFragment.setArguments(args);

        return myHrsProfileNetworkTaskFragment;
    }

	public void saveMyHrsProfile(final MyHrsProfile myHrsProfile) {
		startOperation(myHrsProfile);
	}

	public void cancelNetworkOperation() {
		cancelOperation();
	}

	@Override
	protected void onPreOperation(final NetworkTaskListener listener) {
	}

	@Override
	protected Boolean performOperation(final MyHrsProfile... operationParameters) {
		// Only the first parameter is read; saveMyHrsProfile starts the operation with exactly one
		// profile.
		final MyHrsProfile myHrsProfile = operationParameters[0];
		final AccountManager userManager = HRSAppImpl.from(getActivity()).getServiceLocator().get(AccountManager.class);

		Boolean resultData;
		// An HRSException becomes false, so the listener sees it the same way as a save that
		// returned false.
		try {
			resultData = userManager.saveProfile(myHrsProfile);
		} catch (HRSException e) {
			resultData = false;
		}

		return resultData;
	}

	@Override
	protected void onOperationProgress(final NetworkTaskListener listener, final Void... progress) {
	}

	@Override
	protected void onOperationDone(final Boolean result, final NetworkTaskListener listener) {
		listener.onNetworkTaskCompleted(result);
	}

	@Override
	protected void onOperationCancelled(final Boolean cancelResultData, final NetworkTaskListener listener) {
		// Ignores cancelResultData and reports false, so the listener cannot tell a cancel from a
		// failed save.
		listener.onNetworkTaskCompleted(false);
	}
}
