/*
 * Deletes one profile through AsyncWorkerFragment. deleteProfile passes the id to startOperation,
 * performOperation asks MyHrsProfilesManager to delete that id and returns its error code, and the
 * done and cancel hooks report to DeleteCallbacks.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.Context;

import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

import unnamed.MyHrsProfilesManager;

public class MyProfilesDeleteWorkerFragment extends AsyncWorkerFragment<MyProfilesDeleteWorkerFragment.DeleteCallbacks, Integer, Integer> {
    public static final String DELETE_WORKER_FRAGMENT_TAG = "deleteWorker";

    public MyHrsProfilesManager myHrsProfilesManager;

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    public void deleteProfile(int profileId) {
        startOperation(profileId);
    }

    @Override
    public void onPreOperation(DeleteCallbacks callbacks) {
        // do nothing
    }

    @Override
    public Integer performOperation(Integer... param) {
        // Only the first parameter is used, and it is the id given to deleteProfile.
        return myHrsProfilesManager.deleteProfile(param[0]);
    }

    @Override
    public void onOperationProgress(DeleteCallbacks callbacks, Void... values) {
        // do nothing
    }

    @Override
    public void onOperationDone(Integer errorCode, DeleteCallbacks callbacks) {
        // Error code 0 means success; any other code is passed unchanged to deleteFailed.
        if (errorCode == 0) {
            callbacks.deleteSuccess();
        } else {
            callbacks.deleteFailed(errorCode);
        }
    }

    @Override
    public void onOperationCancelled(Integer params, DeleteCallbacks callbacks) {
        callbacks.deleteCanceled();
    }

    public interface DeleteCallbacks {
        void deleteSuccess();

        void deleteFailed(int errorCode);

        void deleteCanceled();
    }
}
