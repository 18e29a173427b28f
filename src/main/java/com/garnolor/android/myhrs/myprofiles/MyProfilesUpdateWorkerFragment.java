/*
 * Updates an existing profile as an AsyncWorkerFragment, which the edit screen finds under
 * UPDATE_WORKER_FRAGMENT_TAG. updateProfile starts the operation with the id and the edited
 * profile, and performOperation passes both to MyHrsProfilesManager.updateProfile. The returned
 * status goes to the UpdateListener: 0 calls updateSuccess, any other value goes to updateFailed,
 * and a cancel calls updateCanceled.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.Context;

import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.model.MyHrsReservationProfile;

import unnamed.MyHrsProfilesManager;

public class MyProfilesUpdateWorkerFragment extends AsyncWorkerFragment<MyProfilesUpdateWorkerFragment.UpdateListener, Integer, Object> {

  public static final String UPDATE_WORKER_FRAGMENT_TAG = "updateWorker";

  public MyHrsProfilesManager myHrsProfilesManager;

  @Override
  public void onAttach(Context context) {
    inject();
    super.onAttach(context);
  }

  public void updateProfile(int profileId, MyHrsReservationProfile profile) {
    startOperation(profileId, profile);
  }

  @Override
  public void onPreOperation(UpdateListener listener) {

  }

  @Override
  public Integer performOperation(Object... params) {
    // The parameter order must match updateProfile: params[0] is the boxed int id and params[1]
    // the profile, otherwise these casts fail.
    return myHrsProfilesManager.updateProfile((int) params[0], (MyHrsReservationProfile) params[1]);
  }

  @SuppressWarnings("EmptyMethod")
  @Override
  public void onOperationProgress(UpdateListener listener, Void... values) {
  }

  @Override
  public void onOperationDone(Integer returnValue, UpdateListener listener) {
    if (returnValue == 0) {
      listener.updateSuccess();
    } else {
      listener.updateFailed(returnValue);
    }
  }

  @Override
  public void onOperationCancelled(Integer returnValue, UpdateListener listener) {
    listener.updateCanceled();
  }

  public interface UpdateListener {

    void updateCanceled();

    void updateFailed(int status);

    void updateSuccess();

  }

}
