/*
 * Runs the screen for editing one reservation profile. A loader fetches the profile by the id in
 * the fragment arguments, and an EditProfilePresentationModel drives the screen through the
 * EditProfileView callbacks implemented here. Create, update and delete requests go to worker
 * fragments found by tag, and their success, failure and cancel callbacks go back to the model,
 * with failure statuses translated by mapStatus. The model reports state changes through
 * onPropertyChanged, which shows or hides the progress dialog and refreshes the delete menu entry.
 * The model and the loaded profile are kept in the instance state, and a relogin receiver,
 * registered only while resumed, lets a failed save or delete be repeated after signing in again.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velvalix.jalousie.JalousieListener;
import com.velvalix.jalousie.LinearLayoutJalousie;
import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;

import java.util.ArrayList;

import unnamed.ActivityPresentationModelHost;
import unnamed.BaseAsyncLoader;
import unnamed.CountrySelectionHelper;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.MyHrsProfilesManager;
import unnamed.PhoneNumberHelper;
import unnamed.PropertyBinding;
import unnamed.PropertyListener;
import unnamed.ReloginListener;
import unnamed.ReservationEditorComposite;

public class MyProfilesEditFragment extends BaseSideMenuFragment
    implements
    EditProfilePresentationModel.EditProfileView,
    PropertyListener,
    LoaderManager.LoaderCallbacks<MyHrsReservationProfile>,
    MyProfilesSaveWorkerFragment.SaveListener,
    MyProfilesDeleteWorkerFragment.DeleteCallbacks,
    MyProfilesUpdateWorkerFragment.UpdateListener,
    SimpleDialogFragment.ButtonClickListener,
    ReloginListener {

  /**
   * Tags under which dialog fragments are added to the fragment manager. Each show method checks
   * its tag first, so a dialog that survived recreation is not shown a second time, and the button
   * handlers compare the clicked dialog's tag against these.
   */
  public static final String ERROR_DIALOG_TAG = "error_dlg_fragment";
  public static final String PROGRESS_DIALOG_FRAGMENT_TAG = "progress_dlg_fragment";
  public static final String CONFIRM_CANCEL_EDIT_DIALOG_TAG = "cnfrm_cancel_dlg_fragment";
  public static final String CONFIRM_DELETE_DIALOG_TAG = "cnfrm_delete_dlg_fragment";

  /**
   * Bundle keys written in onSaveInstanceState and read back in onCreate.
   */
  public static final String SAVED_MODEL = "savedModel";
  public static final String MY_HRS_RESERVATION_PROFILE = "myHrsReservationProfile";
  /**
   * Argument key written by FragmentBuilder and read in onCreateLoader.
   */
  public static final String ARG_PROFILE_ID = "profileId";

  public static final int PROFILE_LOADER_ID = 1;
  /**
   * The delete entry is the only item in group 0, so onPrepareOptionsMenu can show or hide it by
   * toggling that group; item id 1 is what onOptionsItemSelected matches.
   */
  public static final int DELETE_OPTIONS_GROUP = 0;
  public static final int MENU_ITEM_DELETE_ID = 1;

  public PhoneNumberHelper phoneNumberHelper;
  public CountrySelectionHelper countrySelectionHelper;
  public MyHrsProfilesManager myHrsProfilesManager;

  public ViewGroup rootView;

  public ReservationEditorComposite editorComposite;
  public MyHrsReservationProfile profile;
  public EditProfilePresentationModel presentationModel;
  /**
   * Receives every property name after onPropertyChanged has done this fragment's own handling.
   */
  public PropertyBinding.PropertyBinder changeListener;

  public ReloginBroadcastReceiver reloginBroadcastReceiver;

  public Context appCtx;

  @Override
  public void onAttach(Context context) {
    inject();
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The receiver is registered in onResume and unregistered in onPause, so it only listens while
    // this screen is resumed.
    reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());
    appCtx = getActivity().getApplicationContext();
    // On recreation the model and profile come back from the bundle. If the restored model reports
    // isInitialized(), onLoadFinished ignores the reloaded data and the user's edits stay in
    // place.
    if (savedInstanceState != null) {
      presentationModel = (EditProfilePresentationModel) savedInstanceState.getSerializable(SAVED_MODEL);
      profile = (MyHrsReservationProfile) savedInstanceState.getSerializable(MY_HRS_RESERVATION_PROFILE);
      editorComposite.setProfile(profile);
    }
    // A fresh start, or a bundle without a model, gets a new model.
    if (presentationModel == null) {
      presentationModel = new EditProfilePresentationModel();
    }
    // View, host and listener are set on every creation, a restored model included, so the model
    // points at this fragment instance and its current activity.
    presentationModel.setView(this);
    presentationModel.setHost(new ActivityPresentationModelHost(requireActivity()));
    presentationModel.setPropertyListener(this);
    // initLoader reuses a loader with this id if one survived and otherwise calls onCreateLoader;
    // the result arrives in onLoadFinished.
    getLoaderManager().initLoader(PROFILE_LOADER_ID, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.my_profile_edit_fragment, container, false);
  }

  @Override
  public void onPause() {
    super.onPause();
    reloginBroadcastReceiver.unregister();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The progress dialog fragment can outlive a recreation, so the model's showingProgress flag
    // is synced to whether that dialog is actually present.
    SimpleProgressDialogFragment progressFragment = (SimpleProgressDialogFragment)
        getFragmentManager().findFragmentByTag(MyProfilesEditFragment.PROGRESS_DIALOG_FRAGMENT_TAG);
    presentationModel.setShowingProgress(progressFragment != null);
    reloginBroadcastReceiver.register(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(SAVED_MODEL, presentationModel);
    outState.putSerializable(MY_HRS_RESERVATION_PROFILE, profile);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rootView = (ViewGroup) view;

    changeListener = new PropertyBinding.PropertyBinder();

    PropertyBinding.bindClick(view.findViewById(R.id.save_button), presentationModel::submitProfile);
  }

  @Override
  public boolean onHandleBackPressed() {
    // Returning true consumes the back press and asks the user to confirm in the cancel-editing
    // dialog. With no changes, false lets the default back handling run.
    if (editorComposite.hasChanges()) {
      showCancelEditingDialog();
      return true;
    }
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Order 1 within DELETE_OPTIONS_GROUP, always shown as an action with the trash icon.
    MenuItem deleteItem = menu.add(DELETE_OPTIONS_GROUP, MENU_ITEM_DELETE_ID, 1, R.string.edit_profile_delete_option);
    deleteItem.setIcon(R.drawable.icon_ab_trash);
    deleteItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Visibility follows isDeleteable(). A "deleteable" property change invalidates the menu,
    // which brings the call back here.
    if (presentationModel != null) {
      menu.setGroupVisible(DELETE_OPTIONS_GROUP, presentationModel.isDeleteable());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == MENU_ITEM_DELETE_ID) {
      presentationModel.showDeleteConfirmation();
      return true;
    }
    // The Up button behaves like back: it is consumed only when the cancel dialog is shown, and
    // otherwise falls through to super.
    if (item.getItemId() == android.R.id.home) {
      if (onHandleBackPressed()) {
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public Loader<MyHrsReservationProfile> onCreateLoader(int id, Bundle args) {
    if (id == PROFILE_LOADER_ID) {
      // getArguments() is dereferenced directly, so the fragment must be created with arguments,
      // as FragmentBuilder does. The id is -1 when no id was set.
      int profileId = getArguments().getInt(ARG_PROFILE_ID);
      return new ProfileLoader(getContext(), profileId, myHrsProfilesManager);
    }
    // Any other loader id gets no loader.
    return null;
  }

  @Override
  public void onLoadFinished(Loader<MyHrsReservationProfile> loader, MyHrsReservationProfile data) {
    // Only a result that finds the model uninitialized is applied. Later deliveries, such as one
    // after a restored initialized model, are dropped so they cannot overwrite edits.
    if (presentationModel.isInitialized()) {
      return;
    }
    if (data != null) {
      profile = data;
      presentationModel.setProfileId(profile.getId());
    } else {
      presentationModel.setProfileId(-1);
    }
    presentationModel.markInitialized();
    editorComposite.setProfile(data);
  }

  @Override
  public void onLoaderReset(Loader<MyHrsReservationProfile> loader) {
  }

  @Override
  public void updateProfile(int profileId) {
    // Builds the profile from the current editor fields. If no update worker is registered under
    // its tag, the request is dropped with no callback.
    MyHrsReservationProfile myHrsReservationProfile = editorComposite.buildProfile();
    MyProfilesUpdateWorkerFragment updateProfileWorkerFragment = (MyProfilesUpdateWorkerFragment) getFragmentManager()
        .findFragmentByTag(MyProfilesUpdateWorkerFragment.UPDATE_WORKER_FRAGMENT_TAG);
    if (updateProfileWorkerFragment != null) {
      updateProfileWorkerFragment.updateProfile(profileId, myHrsReservationProfile);
    }
  }

  @Override
  public void deleteProfile(int profileId) {
    // The delete worker is looked up by the literal tag "deleteWorker". If it is absent, nothing
    // happens.
    MyProfilesDeleteWorkerFragment deleteProfileWorkerFragment = (MyProfilesDeleteWorkerFragment) getFragmentManager()
        .findFragmentByTag("deleteWorker");
    if (deleteProfileWorkerFragment != null) {
      deleteProfileWorkerFragment.deleteProfile(profileId);
    }
  }

  @Override
  public void saveProfile() {
    // Same pattern as updateProfile, but the save worker creates a new profile instead of updating
    // one by id.
    MyHrsReservationProfile myHrsReservationProfile = editorComposite.buildProfile();
    MyProfilesSaveWorkerFragment saveProfileWorkerFragment = (MyProfilesSaveWorkerFragment) getFragmentManager()
        .findFragmentByTag(MyProfilesSaveWorkerFragment.SAVE_WORKER_FRAGMENT_TAG);
    if (saveProfileWorkerFragment != null) {
      saveProfileWorkerFragment.createProfile(myHrsReservationProfile);
    }
  }

  private void hideProgressDialog() {
    SimpleProgressDialogFragment progressFragment = (SimpleProgressDialogFragment)
        getFragmentManager().findFragmentByTag(MyProfilesEditFragment.PROGRESS_DIALOG_FRAGMENT_TAG);
    if (progressFragment != null) {
      progressFragment.dismiss();
    }
  }

  private void showProgressDialog() {
    // A dialog is created only when none exists under the tag, so repeated showingProgress=true
    // changes do not stack dialogs.
    SimpleProgressDialogFragment progressFragment = (SimpleProgressDialogFragment)
        getFragmentManager().findFragmentByTag(MyProfilesEditFragment.PROGRESS_DIALOG_FRAGMENT_TAG);
    if (progressFragment == null) {
      new SimpleProgressDialogFragment.Builder()
          .setLoadingMessage(getString(R.string.MyHRS_Account_Edit_Save_Button_Processing_Text))
          .enableWrapContent()
          .build()
          .show(getFragmentManager(), MyProfilesEditFragment.PROGRESS_DIALOG_FRAGMENT_TAG);
    }
  }

  private void showError(String title, String message) {
    FragmentManager fm = getFragmentManager();
    SimpleDialogFragment fragment = (SimpleDialogFragment) fm.findFragmentByTag(MyProfilesEditFragment.ERROR_DIALOG_TAG);
    // Shows at most one error dialog at a time; a second error while one is open is not displayed.
    if (fragment == null) {
      new SimpleDialogFragment.Builder()
          .setTitle(title)
          .setMessage(message)
          .setPositiveButtonText(appCtx.getString(R.string.Dialog_Button_Close))
          .build()
          .show(fm, MyProfilesEditFragment.ERROR_DIALOG_TAG);
    }
  }

  public void showCancelEditingDialog() {

    FragmentManager fm = getFragmentManager();
    SimpleDialogFragment fragment = (SimpleDialogFragment) fm.findFragmentByTag(MyProfilesEditFragment.CONFIRM_CANCEL_EDIT_DIALOG_TAG);
    if (fragment == null) {
      fragment = new SimpleDialogFragment.Builder()
          .setTitle(getString(R.string.edit_profile_cancel_edit_title))
          .setMessage(getString(R.string.edit_profile_cancel_edit_message))
          .setPositiveButtonText(getString(R.string.edit_profile_cancel_edit_button_close))
          .setNegativeButtonText(getString(R.string.edit_profile_cancel_edit_button_cancel))
          .enableWrapContent()
          .build();
      // The target is this fragment, which implements ButtonClickListener. Positive ends the
      // screen through the model's finishScreen, and negative closes the dialog and keeps editing.
      fragment.setTargetFragment(this, 0);
      fragment.show(fm, MyProfilesEditFragment.CONFIRM_CANCEL_EDIT_DIALOG_TAG);
    }

  }

  @Override
  public void showDeleteConfirmationDialog() {
    FragmentManager fm = getFragmentManager();
    SimpleDialogFragment fragment = (SimpleDialogFragment) fm.findFragmentByTag(MyProfilesEditFragment.CONFIRM_DELETE_DIALOG_TAG);
    if (fragment == null) {
      fragment = new SimpleDialogFragment.Builder()
          .setTitle(getString(R.string.edit_profile_delete_confirmation_title))
          .setMessage(getString(R.string.edit_profile_delete_confirmation_message))
          .setPositiveButtonText(getString(R.string.edit_profile_delete_confirmation_button_delete))
          .setNegativeButtonText(getString(R.string.edit_profile_delete_confirmation_button_cancel))
          .enableWrapContent()
          .build();
      // Same targeting as the cancel dialog. Positive runs confirmDelete on the model, and
      // negative closes the confirmation.
      fragment.setTargetFragment(this, 0);
      fragment.show(fm, MyProfilesEditFragment.CONFIRM_DELETE_DIALOG_TAG);
    }
  }

  @Override
  public void closeCancelEditingDialog() {

    SimpleDialogFragment fragment = (SimpleDialogFragment) getFragmentManager().findFragmentByTag(MyProfilesEditFragment.CONFIRM_CANCEL_EDIT_DIALOG_TAG);
    if (fragment != null) {
      fragment.dismiss();
    }

  }

  @Override
  public void closeDeleteConfirmationDialog() {
    SimpleDialogFragment fragment = (SimpleDialogFragment) getFragmentManager().findFragmentByTag(MyProfilesEditFragment.CONFIRM_DELETE_DIALOG_TAG);
    if (fragment != null) {
      fragment.dismiss();
    }
  }

  @Override
  public void back(int resultCode) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // The hosting activity must implement NavigationListener, or this cast throws
      // ClassCastException. A detached fragment with no activity skips navigation.
      NavigationListener listener = (NavigationListener) activity;
      listener.navigateBack(resultCode);
    }
  }

  @Override
  public void finishScreen() {
    getActivity().finish();
  }

  /**
   * Worker callbacks: successes and cancels go straight to the model, and failures first pass the
   * manager status through mapStatus.
   */
  @Override
  public void updateCanceled() {
    presentationModel.hideProgress();
  }

  @Override
  public void updateFailed(int status) {
    presentationModel.onUpdateError(mapStatus(status));
  }

  @Override
  public void updateSuccess() {
    presentationModel.cancelAndGoBack();
  }

  @Override
  public void createCanceled() {
    presentationModel.dismissProgress();
  }

  @Override
  public void createFailed(int status) {
    presentationModel.onCreateError(mapStatus(status));
  }

  @Override
  public void createSuccess() {
    presentationModel.discardAndGoBack();
  }

  @Override
  public void deleteFailed(int status) {
    presentationModel.onDeleteError(mapStatus(status));
  }

  @Override
  public void deleteCanceled() {
    presentationModel.cancelProgress();
  }

  @Override
  public void deleteSuccess() {
    presentationModel.goBackWithProfile();
  }

  @Override
  public void onClearAddedFragments() {
    // currently no added fragments
  }

  @Override
  public void onPropertyChanged(String propertyName) {
    // showingProgress toggles the progress dialog, and deleteable rebuilds the options menu. Every
    // name, these two included, is then forwarded to changeListener.
    if ("showingProgress".equals(propertyName)) {
      if (presentationModel.isShowingProgress()) {
        showProgressDialog();
      } else {
        hideProgressDialog();
      }
    } else if ("deleteable".equals(propertyName)) {
      getActivity().invalidateOptionsMenu();
    }
    changeListener.onPropertyChanged(propertyName);
  }

  @Override
  public boolean isInfoValid() {
    return editorComposite.isValid();
  }

  @Override
  public boolean isDataChanged() {
    return editorComposite.hasChanges();
  }

  @Override
  public void focusFirstErrorView() {
    // A one-element array acts as an out-parameter: findFirstErrorView stores the last
    // LinearLayoutJalousie it entered there while returning the error view.
    View[] jalTmp = new View[1];
    final View errorView = findFirstErrorView(rootView, jalTmp);
    if (errorView != null) {
      if (jalTmp[0] != null) {
        final LinearLayoutJalousie jalousie = (LinearLayoutJalousie) jalTmp[0];
        // A collapsed section is expanded first. The listener removes itself after one use and
        // requests focus again when the expand action ends. Focus is also requested at once below,
        // whether or not the section was collapsed.
        if (jalousie.isCollapsed()) {
          jalousie.expand();
          jalousie.addJalousieListener(new JalousieListener() {
            @Override
            public void onActionStart(int action, int duration) {

            }

            @Override
            public void onActionEnd(int action) {
              jalousie.removeJalousieListener(this);
              errorView.requestFocus();
            }
          });
        }
      }
      errorView.requestFocus();
    }
  }

  /**
   * Searches depth-first in child order and returns the first TextView (EditText included) whose
   * error is non-empty. The parent itself is never tested, and a parent that is not a ViewGroup
   * yields null. jal[0] is overwritten each time a LinearLayoutJalousie is entered, so it holds
   * the most recently entered one when the search stops.
   */
  private View findFirstErrorView(View parent, View[] jal) {
    if (parent instanceof ViewGroup) {
      if (parent instanceof LinearLayoutJalousie) {
        // save to be able to expand jalousie (if not expanded)
        jal[0] = parent;
      }
      ViewGroup viewGroup = (ViewGroup) parent;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        if (child instanceof TextView) {
          if (!TextUtils.isEmpty(((TextView) child).getError())) {
            return child;
          }
        } else if (child instanceof ViewGroup) {
          View res = findFirstErrorView(child, jal);
          if (res != null) {
            return res;
          }
        }
      }
    }
    return null;
  }

  @Override
  public void showModalError(String title, String message) {
    showError(title, message);
  }

  @Override
  public void openReloginDialog(String userName) {
    // Progress is turned off before the relogin dialog opens, so the two dialogs do not overlap.
    presentationModel.setShowingProgress(false);
    ReloginDialogFragment.showReloginDialog(userName, getFragmentManager(), getActivity());
  }

  @Override
  public void onRelogin(ArrayList<String> operations) {
    // The operation names reported by the relogin flow choose which request to repeat. Both save
    // and delete run again if both are listed.
    if (operations.contains("ACTION_SAVE_FAILED")) {
      presentationModel.submitProfile();
    }
    if (operations.contains("ACTION_DELETE_FAILED")) {
      presentationModel.confirmDelete();
    }
  }

  @Override
  public void onLogout(ArrayList<String> ignoredOperations) {
    // Result code 7 goes to this activity's caller before the activity finishes.
    getActivity().setResult(7);
    getActivity().finish();
  }

  @Override
  public void onPositiveButtonClick(SimpleDialogFragment fragment) {
    if (CONFIRM_CANCEL_EDIT_DIALOG_TAG.equals(fragment.getTag())) {
      presentationModel.finishScreen();
    } else if (CONFIRM_DELETE_DIALOG_TAG.equals(fragment.getTag())) {
      presentationModel.confirmDelete();
    }
  }

  @Override
  public void onNegativeButtonClick(SimpleDialogFragment fragment) {
    if (CONFIRM_CANCEL_EDIT_DIALOG_TAG.equals(fragment.getTag())) {
      presentationModel.closeCancelEditing();
    } else if (CONFIRM_DELETE_DIALOG_TAG.equals(fragment.getTag())) {
      presentationModel.closeDeleteConfirmation();
    }
  }

  public interface NavigationListener {
    void navigateBack(int resultCode);
  }

  // maps a profile manager status code to the error code used by the presentation model
  private int mapStatus(int status) {
    // For example, status 2 becomes 4 and 6 becomes 1, while 7 through 10 pass through unchanged.
    // Anything else, such as 1 or an unknown value, falls back to 6.
    switch (status) {
      case 2:
        return 4;
      case 3:
        return 5;
      case 4:
        return 2;
      case 5:
        return 3;
      case 6:
        return 1;
      case 7:
        return 7;
      case 8:
        return 8;
      case 9:
        return 9;
      case 10:
        return 10;
    }
    return 6;
  }

  /**
   * Fetches one profile by id through the manager in loadInBackground. Whatever the manager
   * returns, null included, is delivered to onLoadFinished.
   */
  public static class ProfileLoader extends BaseAsyncLoader<MyHrsReservationProfile> {

    public final int profileId;
    public final MyHrsProfilesManager myHrsProfilesManager;

    public ProfileLoader(Context context, int profileId, MyHrsProfilesManager myHrsProfilesManager) {
      super(context);
      this.profileId = profileId;
      this.myHrsProfilesManager = myHrsProfilesManager;
    }

    @Override
    public MyHrsReservationProfile loadInBackground() {
      return myHrsProfilesManager.getProfile(profileId);
    }

  }

  public static class FragmentBuilder {

    /**
     * Stays -1 in the arguments when setProfileId is never called.
     */
    public int profileId = -1;

    public FragmentBuilder setProfileId(int profileId) {
      this.profileId = profileId;
      return this;
    }

    /**
     * The Bundle set here is what onCreateLoader reads, so building through this class guarantees
     * the arguments exist.
     */
    public MyProfilesEditFragment build() {
      MyProfilesEditFragment fragment = new MyProfilesEditFragment();
      Bundle args = new Bundle();
      args.putInt(ARG_PROFILE_ID, profileId);
      fragment.setArguments(args);
      return fragment;
    }
  }

}
