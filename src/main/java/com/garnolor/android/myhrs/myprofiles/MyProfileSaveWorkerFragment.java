/*
 * Saves a profile through the AsyncWorkerFragment base and reports the result to SaveCallbacks.
 * createProfile starts the operation with a ProfileSaveRequest, and performOperation passes it to
 * ProfileService.saveProfile and returns that service's code. The base then calls onOperationDone,
 * which reports success or failure, or onOperationCancelled, which reports the cancellation.
 */
package com.garnolor.android.myhrs.myprofiles;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

import unnamed.ProfileSaveRequest;
import unnamed.ProfileService;

public class MyProfileSaveWorkerFragment extends
        AsyncWorkerFragment<MyProfileSaveWorkerFragment.SaveCallbacks, Integer, ProfileSaveRequest> {
	
	public interface SaveCallbacks {
		void success();

		void failed(int errorCode);

		void canceled();
	}
	
	public static final String SAVE_WORKER_FRAGMENT_TAG = "saveWorker";

	@Override
	protected Integer performOperation(ProfileSaveRequest... params) {
		// Only the first request is read. createProfile always passes exactly one.
		ProfileSaveRequest profileSaveRequest = params[0];

        ProfileService profileService = HRSAppImpl.from(appCtx).getServiceLocator().get(ProfileService.class);

        return profileService.saveProfile(profileSaveRequest);
	}

	@Override
	protected void onPreOperation(SaveCallbacks saveCallbacks) {

    }

	@Override
	protected void onOperationDone(Integer errorCode, SaveCallbacks saveCallbacks) {
        // 0 means the profile was saved
        if (errorCode == 0) {
            saveCallbacks.success();
        } else {
            // Any nonzero code is passed on unchanged, so the receiver can choose a message from
            // it.
            saveCallbacks.failed(errorCode);
        }
    }

	@Override
	protected void onOperationProgress(SaveCallbacks callbacks, Void... errorCode) {

    }

	@Override
	protected void onOperationCancelled(Integer errorCode, SaveCallbacks saveCallbacks) {
        // A cancelled run reports only the cancellation, and the code it returned is ignored.
        saveCallbacks.canceled();
    }

	public void createProfile(ProfileSaveRequest profileSaveRequest) {
		startOperation(profileSaveRequest);
	}

}
