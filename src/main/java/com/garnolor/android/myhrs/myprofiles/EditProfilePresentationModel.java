/*
 * Holds the state of the profile edit screen, namely the profile id and the initialised, progress
 * and deleteable flags, and drives an EditProfileView through the submit, delete and back flows.
 * Saving calls saveProfile when the id is -1 and updateProfile otherwise. Each error callback
 * either opens a relogin dialog, or hides progress and shows a titled message chosen by the error
 * code. The setters announce changes through notifyPropertyChanged2. setView and setHost must be
 * called before these flows, because view and context are dereferenced without checks and, being
 * transient, are null after a restore.
 */
package com.garnolor.android.myhrs.myprofiles;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.PropertyListener;
import unnamed.PresentationModelHost;

public class EditProfilePresentationModel extends PresentationModel {

    public static final long serialVersionUID = 23747239742L;

    public int profileId;

    public boolean initialized;

    public boolean showingProgress;

    public boolean deleteable;

    public transient EditProfileView view;
    /**
     * Receives the same property names as the base listener, and may be null.
     */
    public transient PropertyListener propertyListener2;
    public transient PresentationModelHost context;

    public void setView(EditProfileView view) {
        this.view = view;
    }

    public void setPropertyListener2(PropertyListener propertyListener) {
        this.propertyListener2 = propertyListener;
    }

    /**
     * Changes reach the listener set through setPropertyListener and the one set through
     * setPropertyListener2.
     */
    public final void notifyPropertyChanged2(String property) {
        notifyPropertyChanged(property);
        PropertyListener listener = this.propertyListener2;
        if (listener != null) {
            listener.onPropertyChanged(property);
        }
    }

    public void setShowingProgress(boolean show) {
        this.showingProgress = show;
        notifyPropertyChanged2("showingProgress");
    }

    public void setDeleteable(boolean isDeleteable) {
        this.deleteable = isDeleteable;
        notifyPropertyChanged2("deleteable");
    }

    public void goBackWithProfile() {
        setShowingProgress(false);
        // Progress is hidden before the view leaves; the profile id is passed as the result,
        // whereas the discard and cancel paths pass -1, which EditProfileActivity turns into
        // RESULT_OK with no data.
        view.back(getProfileId());
    }

    public void finishScreen() {
        view.finishScreen();
    }

    public void discardAndGoBack() {
        setShowingProgress(false);
        view.back(-1);
    }

    public void cancelAndGoBack() {
        setShowingProgress(false);
        view.back(-1);
    }

    public void dismissProgress() {
        setShowingProgress(false);
    }

    public void cancelProgress() {
        setShowingProgress(false);
    }

    public void hideProgress() {
        setShowingProgress(false);
    }

    public void closeDeleteConfirmation() {
        view.closeDeleteConfirmationDialog();
    }

    public void closeCancelEditing() {
        view.closeCancelEditingDialog();
    }

    public void confirmDelete() {
        startDeleteProfile();
    }

    public void markInitialized() {
        this.initialized = true;
        // Only a stored profile, with id 0 or more, can be deleted; a new profile with id -1 is
        // not deleteable. The initialized flag itself changes without a notification.
        setDeleteable(profileId >= 0);
    }

    public void showDeleteConfirmation() {
        view.showDeleteConfirmationDialog();
    }

    public void submitProfile() {
        // An unchanged form closes the screen without saving and without showing progress.
        if (!view.isDataChanged()) {
            view.finishScreen();
            return;
        }

        if (!validateProfileInfo()) {
            return;
        }

        // Start the save or update task
        setShowingProgress(true);
        // An id of -1 marks a profile that is not stored yet, so it is created; any other id is
        // updated. Progress stays visible until a back or error path hides it.
        if (getProfileId() == -1) {
            view.saveProfile();
        } else {
            view.updateProfile(getProfileId());
        }
    }

    public boolean validateProfileInfo() {
        // On invalid input, focus moves to the first faulty field and submitProfile stops before
        // showing progress.
        boolean isError = !view.isInfoValid();
        if (isError) {
            view.focusFirstErrorView();
        }
        return !isError;
    }

    public final void startDeleteProfile() {
        setShowingProgress(true);
        view.deleteProfile(getProfileId());
    }

    public boolean isDeleteable() {
        return deleteable;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
        notifyPropertyChanged2("profileId");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isShowingProgress() {
        return showingProgress;
    }

    @Override
    public void setHost(PresentationModelHost context) {
        // This override stores the host as context, which supplies the strings used by the error
        // methods.
        this.context = context;
    }

    public void onCreateError(int errorId) {
        switch (errorId) {
            // Error 9 only opens the relogin dialog tagged with the failed action and leaves
            // progress as it is; every other code hides progress and shows a dialog titled for the
            // failed operation.
            case 9:
                view.openReloginDialog("ACTION_SAVE_FAILED");
                break;

            default:
                setShowingProgress(false);

                String title = context.getString(R.string.edit_profile_error_create_title);
                showErrorDialog(errorId, title);
        }
    }

    public void onUpdateError(int errorId) {
        // Uses the same split as onCreateError, but with the update title.
        switch (errorId) {
            case 9:
                view.openReloginDialog("ACTION_SAVE_FAILED");
                break;

            default:
                setShowingProgress(false);

                String title = context.getString(R.string.edit_profile_error_update_title);
                showErrorDialog(errorId, title);
        }
    }

    public void onDeleteError(int errorId) {
        switch (errorId) {

            case 9:
                // Delete uses its own relogin action name, separate from the one shared by create
                // and update.
                view.openReloginDialog("ACTION_DELETE_FAILED");
                break;

            default:
                setShowingProgress(false);

                String title = context.getString(R.string.edit_profile_error_delete_title);
                showErrorDialog(errorId, title);
        }
    }

    public void showErrorDialog(int errorId, String title) {
        // Codes 1 to 5, 7, 8 and 10 each pick a specific message, while 6, 9 and any other value
        // fall through to the unknown-error text. For example, code 4 under the create title shows
        // the already-exists message.
        switch (errorId) {
            case 1:
                view.showModalError(title, context.getString(R.string.edit_profile_error_profile_name_invalid));
                break;

            case 2:
                view.showModalError(title, context.getString(R.string.edit_profile_error_credit_card_data_invalid));
                break;

            case 3:
                view.showModalError(title, context.getString(R.string.edit_profile_error_orderer_data_invalid));
                break;

            case 4:
                view.showModalError(title, context.getString(R.string.edit_profile_error_already_exists));
                break;

            case 5:
                view.showModalError(title, context.getString(R.string.edit_profile_error_not_exists));
                break;

            case 7:
                view.showModalError(title, context.getString(R.string.Dialog_Error_Network_NoConnection));
                break;

            case 8:
                view.showModalError(title, context.getString(R.string.Reservation_Profile_Update_Not_Possible_With_Credit_Card_Error_Message));
                break;

            case 10:
                view.showModalError(title, context.getString(R.string.Dialog_Error_InvalidEmailAddress_Message));
                break;

            default:
                view.showModalError(title, context.getString(R.string.edit_profile_error_unknown_error));
        }
    }

    /**
     * isDataChanged and isInfoValid decide whether submitProfile proceeds; the other methods carry
     * out what the model decides.
     */
    public interface EditProfileView {
        void saveProfile();
        void updateProfile(int profileID);
        void deleteProfile(int profileID);
        void finishScreen();
        void back(int result);
        void showDeleteConfirmationDialog();
        void closeDeleteConfirmationDialog();
        void closeCancelEditingDialog();
        boolean isDataChanged();
        boolean isInfoValid();
        void focusFirstErrorView();
        void showModalError(String title, String text);
        void openReloginDialog(String action);
    }
}
