/*
 * Runs the screen for editing the signed-in account profile. It works on a separate copy of the
 * profile that AccountManager holds. After attaching to an activity that implements
 * MyHrsAccountEditListener, it builds a presentation model in edit mode and a view controller
 * around the inflated view. It then loads the copy's fields into the model. The controller reports
 * whether there is new data, and new data goes to the listener's saveProfile. When a network task
 * reports success, the edited copy is written back into AccountManager's profile, a new copy is
 * taken, and the activity is told the edit is finished. Back presses with unsaved changes show a
 * two-button confirmation dialog instead of closing.
 */
package com.garnolor.android.myhrs.account.edit;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.myhrs.account.MyHrsAccountManagementActivity;

import java.util.Calendar;
import java.util.Locale;

import unnamed.AccountManager;
import unnamed.NameSplitter;
import unnamed.ContentLayoutListener;
import unnamed.MyHrsAccountEditListener;
import unnamed.MyHrsAccountEditViewController;

public class MyHrsAccountEditFragment extends BaseFragment implements
    View.OnClickListener, SimpleDialogFragment.DialogButtonClickListener,
    MyHrsAccountEditViewController.MyHrsAccountEditViewListener,
    MyHrsProfileNetworkTaskFragment.NetworkTaskListener {

  /**
   * Fragment-manager tag of the unsaved-changes dialog. It is used both to avoid showing a second
   * dialog and to find the dialog again to dismiss it.
   */
  private static final String EDIT_DIALOG_TAG = "edit.dialog.confirmation.tag";

  public static final String TAG = MyHrsAccountEditFragment.class.getSimpleName();

  /**
   * Holds the host activity while attached and is null after onDetach, so any call through it
   * after detach throws NullPointerException.
   */
  private MyHrsAccountEditListener myHrsAccountEditFragmentListener = null;
  private MyHrsAccountEditPresentationModel myHrsAccountEditPresentationModel;
  public MyHrsAccountEditViewController myHrsAccountEditViewController;

  /**
   * Working copy shown and edited on screen. It is a different object from the one AccountManager
   * returns, so the stored profile only changes in updateMyHrsProfileInAccountManager.
   */
  private MyHrsProfile currentMyHrsProfile;

  public View contentView;

  public static MyHrsAccountEditFragment newInstance() {
    return new MyHrsAccountEditFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that does not implement the listener fails right at attach, with a message naming the
    // activity, rather than later at its first callback.
    try {
      myHrsAccountEditFragmentListener = (MyHrsAccountEditListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement MyHrsAccountEditFragmentListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (myHrsAccountEditFragmentListener != null) {
      myHrsAccountEditFragmentListener = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = inflater.inflate(R.layout.fragment_my_hrs_account_edit, container, false);
    return contentView;
  }

  @Override protected void onInitViewsFinished(final View view, Bundle savedInstanceState) {
    super.onInitViewsFinished(view, savedInstanceState);
    // Order matters: populateWithData uses both the presentation model and the view controller
    // created here.
    initPresentationModelsAndViewControllers(view);
    populateWithData();
  }

  private void initPresentationModelsAndViewControllers(View view) {
    myHrsAccountEditPresentationModel = new MyHrsAccountEditPresentationModel();
    myHrsAccountEditPresentationModel.setEditMode(true);
    myHrsAccountEditViewController =
        new MyHrsAccountEditViewController(getActivity().getApplicationContext(), view,
            myHrsAccountEditPresentationModel, this, this);
  }

  /**
   * Builds the copy by starting from an empty profile and copying the listed fields from the
   * source into it. A null source throws NullPointerException on its first getter.
   */
  private MyHrsProfile makeACopyOfMyHrsProfile(MyHrsProfile type) {
    MyHrsProfile newProfile = new MyHrsProfile();
    updateMyHrsProfile(newProfile, type);
    return newProfile;
  }

  /**
   * Writes the edited profile into the profile AccountManager already holds. It does nothing when
   * AccountManager has none. The argument itself is changed too, because title prefixes are added
   * to its names before the copy.
   */
  private void updateMyHrsProfileInAccountManager(MyHrsProfile type) {
    MyHrsProfile oldProfile =
        HRSAppImpl.from(getActivity()).getServiceLocator().get(AccountManager.class).getMyHrsProfile();
    if (oldProfile != null) {
      // Prepend the titles from the existing account profile to the edited names.
      NameSplitter splitter = new NameSplitter(getActivity());
      String[] names;

      names = splitter.splitTitleFromName(oldProfile.getFirstName());
      // Only a split into exactly two parts counts as titled. For example, {"T", "N"} with an
      // edited first name "E" gives "T E". Any other result leaves the edited name unchanged.
      if (names != null && names.length == 2) {
        type.setFirstName(names[0] + " " + type.getFirstName());
      }

      names = splitter.splitTitleFromName(oldProfile.getMiddleName());
      if (names != null && names.length == 2) {
        type.setMiddleName(names[0] + " " + type.getMiddleName());
      }

      names = splitter.splitTitleFromName(oldProfile.getLastName());
      if (names != null && names.length == 2) {
        type.setLastName(names[0] + " " + type.getLastName());
      }

      // Runs after the title prefixes are added, so the stored profile receives the prefixed
      // names.
      updateMyHrsProfile(oldProfile, type);
    }
  }

  /**
   * Copies 27 fields from the second argument into the first. Despite its name, the first
   * parameter is the target. Any field not set here keeps its previous value in the target.
   */
  private void updateMyHrsProfile(MyHrsProfile oldProfile, MyHrsProfile newProfile){
    oldProfile.setCustomerKey(newProfile.getCustomerKey());
    oldProfile.setEmail(newProfile.getEmail());
    oldProfile.setPassword(newProfile.getPassword());
    oldProfile.setTitle(newProfile.getTitle());
    oldProfile.setCompanyName(newProfile.getCompanyName());
    oldProfile.setDepartment(newProfile.getDepartment());
    oldProfile.setStreet(newProfile.getStreet());
    oldProfile.setZipCode(newProfile.getZipCode());
    oldProfile.setCity(newProfile.getCity());
    oldProfile.setPhoneNumber(newProfile.getPhoneNumber());
    oldProfile.setMobileNumber(newProfile.getMobileNumber());
    oldProfile.setCountryCode(newProfile.getCountryCode());
    oldProfile.setFirstName(newProfile.getFirstName());
    oldProfile.setMiddleName(newProfile.getMiddleName());
    oldProfile.setLastName(newProfile.getLastName());
    oldProfile.setDateOfBirth(newProfile.getDateOfBirth());
    oldProfile.setPreferredCommunicationType(newProfile.getPreferredCommunicationType());
    oldProfile.setLanguage(newProfile.getLanguage());
    oldProfile.setCurrency(newProfile.getCurrency());
    oldProfile.setFaxNumber(newProfile.getFaxNumber());
    oldProfile.setNationality(newProfile.getNationality());
    oldProfile.setLoyaltyNumber(newProfile.getLoyaltyNumber());
    oldProfile.setInvoiceAddress(newProfile.getInvoiceAddress());
    oldProfile.setCustomerType(newProfile.getCustomerType());
    oldProfile.setTravelPreferences(newProfile.getTravelPreferences());
    oldProfile.setAddresses(newProfile.getAddresses());
    oldProfile.setCreationDate(newProfile.getCreationDate());
  }

  private void populateWithData() {
    boolean isEmailCommunicationSelected = false;
    // Takes a new copy each time, so calling this again throws away edits held in the previous
    // copy.
    currentMyHrsProfile =
        makeACopyOfMyHrsProfile(HRSAppImpl.from(getActivity()).getServiceLocator()
            .get(AccountManager.class).getMyHrsProfile());

    myHrsAccountEditViewController.setProfile(currentMyHrsProfile);
    myHrsAccountEditPresentationModel.setCompanyName(currentMyHrsProfile.getCompanyName());
    myHrsAccountEditPresentationModel.setStreet(currentMyHrsProfile.getStreet());
    myHrsAccountEditPresentationModel.setZipCode(currentMyHrsProfile.getZipCode());
    myHrsAccountEditPresentationModel.setDateOfBirth(currentMyHrsProfile.getDateOfBirth());
    String currentTitleText =
        currentMyHrsProfile.getTitle();
    // Titles other than Mr and Ms are not handled here.
    String mrString = getResources().getString(R.string.myhrs_evo_title_mr);
    String msString = getResources().getString(R.string.myhrs_evo_title_ms);
    // Index 0 is used for no title or any title other than the two resource strings. For example,
    // the Mr string gives 1 and the Ms string gives 2. The comparison is exact and case-sensitive.
    int selectedIndex = 0;
    if (currentTitleText != null) {
      if (currentTitleText.equals(mrString)) {
        selectedIndex = 1;
      } else if (currentTitleText.equals(msString)) {
        selectedIndex = 2;
      }
    }
    myHrsAccountEditPresentationModel.setSelectedTitleIndex(selectedIndex);
    myHrsAccountEditPresentationModel.setCity(currentMyHrsProfile.getCity());
    myHrsAccountEditPresentationModel.setPhoneNumber(currentMyHrsProfile.getPhoneNumber());
    myHrsAccountEditPresentationModel.setMobileNumber(currentMyHrsProfile.getMobileNumber());
    myHrsAccountEditPresentationModel.setFirstName(currentMyHrsProfile.getFirstName());
    myHrsAccountEditPresentationModel.setMiddleName(currentMyHrsProfile.getMiddleName());
    myHrsAccountEditPresentationModel.setLastName(currentMyHrsProfile.getLastName());
    // If the country code has been specified by the user earlier, select it.
    // Otherwise, use the default country code.
    String countryCode = currentMyHrsProfile.getCountryCode();
    // Only null triggers the locale fallback; any non-null code, even an unknown one, is passed
    // through as stored.
    if (countryCode != null) {
      myHrsAccountEditPresentationModel.setCountryCode(countryCode);
    } else {
      // If there is no residency country for a profile, use the locale's country as residence
      // country as default.
      myHrsAccountEditPresentationModel.setCountryCode(Locale.getDefault().getCountry());
    }
    myHrsAccountEditPresentationModel.setInitialDateOfBirth(currentMyHrsProfile.getDateOfBirth());
    String preferredCommunicationType = currentMyHrsProfile.getPreferredCommunicationType();
    // Any non-null value other than exactly "none" turns email communication on, so "NONE" in
    // another case also counts as selected.
    if (preferredCommunicationType != null
        && !preferredCommunicationType.equals("none")) {
      isEmailCommunicationSelected = true;
    }
    myHrsAccountEditPresentationModel.setEmailCommunicationSelected(isEmailCommunicationSelected);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registers a new ContentLayoutListener, which receives this fragment, on the content view's
    // global layout on every start.
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ContentLayoutListener(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Lets the view controller release what it holds when the fragment is destroyed.
    myHrsAccountEditViewController.destroy();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // The view controller writes its own state into the bundle and reads it back in
    // onRestoreInstanceState.
    myHrsAccountEditViewController.saveInstanceState(bundle);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    myHrsAccountEditViewController.restoreInstanceState(savedInstanceState);
    // If the restored state shows the fly-out animation had already started, the edit is reported
    // as finished straight away. The cast needs the host to be MyHrsAccountManagementActivity,
    // otherwise a ClassCastException is thrown.
    if (myHrsAccountEditPresentationModel.isCardViewFlyOutAnimationStarted()) {
      ((MyHrsAccountManagementActivity)getActivity()).onEditFinished();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Clicks on the email field start the model's focus-lost handling. Ids other than these two
      // are ignored.
      case R.id.e_mail_address_et:
        // Receives the password of the profile copy as it was loaded, to check the old password.
        myHrsAccountEditPresentationModel.onFocusLost(currentMyHrsProfile.getPassword());
        break;
      case R.id.back_button:
        myHrsAccountEditFragmentListener.onBackButtonClicked();
        break;
      default:
        break;
    }
  }

  private void hideKeyboard() {
    View view = getActivity().getCurrentFocus();
    // With no focused view there is no window token to use, so the keyboard is left as it is.
    if (view != null) {
      InputMethodManager inputManager =
          (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Date-of-birth access is passed straight to the view controller in both directions.
   */
  public Calendar getDateOfBirthCalendar() {
    return myHrsAccountEditViewController.getDateOfBirthCalendar();
  }

  public void setDateOfBirthCalendar(Calendar calendar) {
    myHrsAccountEditViewController.setDateOfBirthCalendar(calendar);
  }

  public void showCardView() {
    // Reloads the copy from AccountManager before showing the card, so the card always opens with
    // the stored values.
    this.populateWithData();
    this.myHrsAccountEditViewController.showCardView();
  }

  public void hideCardView() {
    this.myHrsAccountEditViewController.hideCardView();
  }

  public void showCardViewAnchorButton(){
    // Despite the method name, its only effect is to hide the model's loading bar.
    this.myHrsAccountEditPresentationModel.hideLoadingBar();
  }

  public void networkTaskSucceeded() {
    // The edited copy is written back through updateMyHrsProfileInAccountManager and the stored
    // profile is then copied again. This must happen before onEditFinished.
    updateMyHrsProfileInAccountManager(this.currentMyHrsProfile);
    // A new copy is taken so later edits do not change the object AccountManager now holds.
    this.currentMyHrsProfile =
        makeACopyOfMyHrsProfile(HRSAppImpl.from(getActivity()).getServiceLocator()
                .get(AccountManager.class).getMyHrsProfile());
  }

  @Override
  public void onNetworkTaskCompleted(boolean success) {
    // Either branch shows a toast and both end by hiding the loading bar. Only success writes the
    // profile back and reports the edit as finished, in that order.
    if(success){
      Toast.makeText(getActivity(), getResources().getString(R.string.success_edit), Toast.LENGTH_SHORT).show();
      this.networkTaskSucceeded();
      ((MyHrsAccountManagementActivity)getActivity()).onEditFinished();
    }else{
      Toast.makeText(getActivity(), getResources().getString(R.string.myhrs_request_error_default),
          Toast.LENGTH_SHORT).show();
    }
    this.showCardViewAnchorButton();

  }

  public boolean onHandleBackPressed() {
    boolean isHandled = true;
    // Back is handled only while the card view is on screen and its fly-out has not started. For
    // example, when the card is shown with no changes, the screen closes and true is returned.
    // When the card is not shown, false is returned so the caller handles back itself.
    if (myHrsAccountEditPresentationModel.isCardViewShownOnScreen() &&
        !myHrsAccountEditPresentationModel.isCardViewFlyOutAnimationStarted()) {
      if (myHrsAccountEditViewController.hasUnsavedChanges()) {
        displayExitDialog();
      } else {
        myHrsAccountEditFragmentListener.closeEditScreen(true);
      }
      return isHandled;
    }
    return !isHandled;
  }

  private void displayExitDialog() {
    FragmentManager fm = getFragmentManager();
    SimpleDialogFragment dialog =
        (SimpleDialogFragment) fm.findFragmentByTag(EDIT_DIALOG_TAG);
    // If a dialog with this tag already exists, nothing new is shown, so repeated back presses do
    // not stack dialogs.
    if (dialog == null) {
      SimpleDialogFragment.Builder builder =
          new SimpleDialogFragment.Builder()
              .setTitle(getString(R.string.myhrs_unsaved_changes_in_booking_dialog_title))
              .setMessage(getString(R.string.myhrs_unsaved_changes_in_booking_dialog_message))
              .setPositiveButtonText(getString(R.string.myhrs_unsaved_changes_in_booking_dialog_button_positive))
              .setNegativeButtonText(getString(R.string.myhrs_unsaved_changes_in_booking_dialog_button_negative))
              .useTwoButtonLayout();

      dialog = builder.build();
      // This fragment is made the dialog's target with request code 0, and it implements the
      // dialog's button listener.
      dialog.setTargetFragment(this, 0);
      dialog.show(fm, EDIT_DIALOG_TAG);
    }

  }

  private void closeEditConfirmationDialog() {
    FragmentManager fm = getFragmentManager();
    SimpleDialogFragment editDialog =
        (SimpleDialogFragment) fm.findFragmentByTag(EDIT_DIALOG_TAG);
    // The dialog is dismissed only if it is found and visible; otherwise nothing happens.
    if (editDialog != null && editDialog.isVisible()) {
      editDialog.dismiss();
    }
  }

  @Override
  public void onThereIsNewDataAvailableForSaving(MyHrsProfile myHrsProfile) {
    // The keyboard is hidden before the profile is passed to the host for saving.
    hideKeyboard();
    myHrsAccountEditFragmentListener.saveProfile(myHrsProfile);
  }

  @Override
  public void onThereIsNoNewDataAvailableForSaving() {
    hideKeyboard();
    // With nothing to save, the screen closes the same way as a back press without changes.
    myHrsAccountEditFragmentListener.closeEditScreen(true);
  }

  @Override
  public void onPositiveButtonClick(SimpleDialogFragment simpleDialogFragment) {
    // The positive button discards the edits: it dismisses the dialog and closes the edit screen.
    closeEditConfirmationDialog();
    myHrsAccountEditFragmentListener.closeEditScreen(true);
  }

  @Override
  public void onNegativeButtonClick(SimpleDialogFragment simpleDialogFragment) {
    // The negative button only dismisses the dialog and leaves the edit screen and its unsaved
    // values in place.
    closeEditConfirmationDialog();
  }
}
