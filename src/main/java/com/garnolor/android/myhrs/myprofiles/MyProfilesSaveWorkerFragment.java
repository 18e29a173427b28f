/*
 * Creates a new profile as an AsyncWorkerFragment, which the edit screen finds under the tag
 * "saveWorker". createProfile starts the operation, and performOperation passes the profile to
 * MyHrsProfilesManager.saveProfile. The returned status goes to the SaveListener: 0 calls
 * createSuccess, any other value is passed unchanged to createFailed, and a cancel calls
 * createCanceled.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.Context;

import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;
import com.garnolor.android.common.model.MyHrsReservationProfile;

import unnamed.MyHrsProfilesManager;

public class MyProfilesSaveWorkerFragment extends AsyncWorkerFragment<MyProfilesSaveWorkerFragment.SaveListener, Integer, MyHrsReservationProfile> {

  public static final String SAVE_WORKER_FRAGMENT_TAG = "saveWorker";

  public MyHrsProfilesManager myHrsProfilesManager;

  @Override
  public void onAttach(Context context) {
    inject();
    super.onAttach(context);
  }

  public void createProfile(MyHrsReservationProfile profile) {
    startOperation(profile);
  }

  @Override
  public void onPreOperation(SaveListener listener) {

  }

  @Override
  public Integer performOperation(MyHrsReservationProfile... params) {
    // params[0] is the single profile passed in by createProfile.
    return myHrsProfilesManager.saveProfile(params[0]);
  }

  @Override
  public void onOperationProgress(SaveListener listener, Void... args) {
  }

  @Override
  public void onOperationDone(Integer returnValue, SaveListener listener) {
    if (returnValue == 0) {
      listener.createSuccess();
    } else {
      listener.createFailed(returnValue);
    }
  }

  @Override
  public void onOperationCancelled(Integer returnValue, SaveListener listener) {
    listener.createCanceled();
  }

  public interface SaveListener {

    void createCanceled();

    void createFailed(int status);

    void createSuccess();
  }

}
