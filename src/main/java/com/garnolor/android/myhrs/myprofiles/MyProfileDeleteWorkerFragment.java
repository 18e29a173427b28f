/*
 * Deletes a profile through the AsyncWorkerFragment base and reports the result to
 * DeleteCallbacks. deleteProfile starts the operation with the profile id, and performOperation
 * asks ProfileService to delete it and returns that service's code. The base then calls
 * onOperationDone, which reports success or failure, or onOperationCancelled, which reports the
 * cancellation.
 */
package com.garnolor.android.myhrs.myprofiles;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

import unnamed.ProfileService;

public class MyProfileDeleteWorkerFragment extends AsyncWorkerFragment<MyProfileDeleteWorkerFragment.DeleteCallbacks, Integer, Integer> {

    public interface DeleteCallbacks {
        void deleteSuccess();

        void deleteFailed(int errorCode);

        void deleteCanceled();
    }

    public static final String DELETE_WORKER_FRAGMENT_TAG = "deleteWorker";

    @Override
    protected Integer performOperation(Integer... params) {
        // Only the first parameter is read. deleteProfile always passes exactly one id.
        int profileId = params[0];

        // The service is looked up through the application's service locator, using the base
        // class's appCtx.
        ProfileService profileService = HRSAppImpl.from(appCtx).getServiceLocator().get(ProfileService.class);

        return profileService.deleteProfile(profileId);
    }

    @Override
    protected void onPreOperation(DeleteCallbacks deleteCallbacks) {}

    @Override
    protected void onOperationProgress(DeleteCallbacks deleteCallbacks, Void... values) {}

    @Override
    protected void onOperationDone(Integer errorCode, DeleteCallbacks deleteCallbacks) {
        // 0 means the profile was deleted
        if (errorCode == 0) {
            deleteCallbacks.deleteSuccess();
        } else {
            // Any nonzero code is passed on unchanged, so the receiver can choose a message from
            // it.
            deleteCallbacks.deleteFailed(errorCode);
        }
    }

    @Override
    protected void onOperationCancelled(Integer errorCode, DeleteCallbacks deleteCallbacks) {
        // A cancelled run reports only the cancellation, and the code it returned is ignored.
        deleteCallbacks.deleteCanceled();
    }

    public void deleteProfile(int profileId) {
        startOperation(profileId);
    }

}
