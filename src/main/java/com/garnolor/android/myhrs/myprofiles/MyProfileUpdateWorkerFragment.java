/*
 * Saves one profile through the ProfileService taken from the app's service locator, and hands the
 * integer result to an UpdateListener. updateProfile forwards the id and the request to
 * startOperation, and performOperation makes the save call. onOperationDone treats 0 as success
 * and passes any other value to updateFailed as the error code.
 */
package com.garnolor.android.myhrs.myprofiles;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

import unnamed.ProfileSaveRequest;
import unnamed.ProfileService;

public class MyProfileUpdateWorkerFragment extends AsyncWorkerFragment<MyProfileUpdateWorkerFragment.UpdateListener, Integer, Object> {

    public static final String UPDATE_WORKER_FRAGMENT_TAG = "updateWorker";

    @Override
    protected Integer performOperation(Object... params) {
        ProfileService profileService = HRSAppImpl.from(appCtx).getServiceLocator().get(ProfileService.class);
        // The casts fix the argument order that updateProfile has to keep: the profile id first,
        // then the request.
        return profileService.saveProfile(((Integer) params[0]), (ProfileSaveRequest) params[1]);
    }

    @Override
    protected void onPreOperation(UpdateListener listener) {

    }

    @Override
    protected void onOperationProgress(UpdateListener listener, Void... values) {
    }

    @Override
    protected void onOperationDone(Integer result, UpdateListener listener) {
        if (result == 0) {
            listener.updateSuccess();
        } else {
            listener.updateFailed(result);
        }
    }

    @Override
    protected void onOperationCancelled(Integer result, UpdateListener listener) {
        listener.updateCanceled();
    }

    public void updateProfile(int profileId, ProfileSaveRequest request) {
        startOperation(profileId, request);
    }

    public interface UpdateListener {

        void updateSuccess();

        void updateCanceled();

        void updateFailed(int errorCode);
    }
}
