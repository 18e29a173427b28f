/*
 * Drives a booking-profile section from login state, the saved profile count and three update
 * flags. With no saved profile the save option shows; with at least one, the update option shows
 * only while one of the update flags is set, so the section is visible exactly when one of the two
 * options is. Each setter re-announces every visibility property whose getter reads the changed
 * field, and the binding annotations tie those property names and getters to view ids.
 * isAnyProfileChecked combines visibility with the two checkbox states, and the info click is
 * passed to the listener.
 */
package com.garnolor.android.reservationmask.presentationmodel;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class BookingMaskBookingTemplatesPresentationModel extends PresentationModel<BookingMaskBookingTemplatesPresentationModel.SaveProfileInfoListener> {
    public boolean isUserLoggedIn;
    /**
     * Zero selects the save path; any other value, negative included, selects the update path.
     */
    public int myHrsProfileCount;

    public boolean showUpdateProfile;
    public boolean showUpdateCorporateProfile;
    public boolean showUpdateCostCenterProfile;

    /**
     * Both options start checked, so a visible option counts as chosen until the user unticks it.
     */
    public boolean isSaveMyProfileChecked = true;
    public boolean isUpdateMyProfileChecked = true;

    /**
     * Login state feeds all three visibility getters, so all three properties are announced;
     * writing the public field directly skips these notifications.
     */
    public void setUserLoggedIn(boolean isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
        notifyPropertyChanged("saveBookingProfileVisibility");
        notifyPropertyChanged("updateBookingProfileVisibility");
        notifyPropertyChanged("bookingProfileSectionVisibility");
    }

    public void setMyHrsProfileCount(int myHrsProfileCount) {
        this.myHrsProfileCount = myHrsProfileCount;
        notifyPropertyChanged("saveBookingProfileVisibility");
        notifyPropertyChanged("updateBookingProfileVisibility");
        notifyPropertyChanged("bookingProfileSectionVisibility");
    }

    /**
     * These flags never affect the save option, so only the section and update properties are
     * announced.
     */
    public void setShowUpdateCorporateProfile(boolean showUpdateCorporateProfile) {
        this.showUpdateCorporateProfile = showUpdateCorporateProfile;
        notifyPropertyChanged("bookingProfileSectionVisibility");
        notifyPropertyChanged("updateBookingProfileVisibility");
    }

    public void setShowUpdateCostCenterProfile(boolean showUpdateCostCenterProfile) {
        this.showUpdateCostCenterProfile = showUpdateCostCenterProfile;
        notifyPropertyChanged("bookingProfileSectionVisibility");
        notifyPropertyChanged("updateBookingProfileVisibility");
    }

    /**
     * Checkbox states of hidden options never count. Example: logged in, count 2, only the
     * corporate flag set, update checked gives true through the update branch, whatever the save
     * checkbox holds.
     */
    public boolean isAnyProfileChecked() {
        return (isSaveBookingProfileVisible() && isSaveMyProfileChecked)
                || (isUpdateBookingProfileVisible() && isUpdateMyProfileChecked);
    }

    public void expandUpdateProfile() {
        // The guard makes repeated calls no-ops, so notifications go out only on a real change.
        if (!showUpdateProfile) {
            showUpdateProfile = true;
            notifyPropertyChanged("bookingProfileSectionVisibility");
            notifyPropertyChanged("updateBookingProfileVisibility");
        }
    }

    public void collapseUpdateProfile() {
        if (showUpdateProfile) {
            showUpdateProfile = false;
            notifyPropertyChanged("bookingProfileSectionVisibility");
            notifyPropertyChanged("updateBookingProfileVisibility");
        }
    }

    @BindingAnnotations.Visibility(id = R.id.bookingProfileSection, property = "bookingProfileSectionVisibility")
    public boolean isBookingProfilesVisible() {
        // Equals save-visible or update-visible; for example count 0 and logged in shows the
        // section through the save branch alone.
        return isUserLoggedIn && (myHrsProfileCount == 0 ||
                showUpdateProfile || showUpdateCorporateProfile || showUpdateCostCenterProfile);
    }

    @BindingAnnotations.Visibility(id = R.id.saveBookingProfile, property = "saveBookingProfileVisibility")
    public boolean isSaveBookingProfileVisible() {
        return isUserLoggedIn && myHrsProfileCount == 0;
    }

    @BindingAnnotations.Visibility(id = R.id.updateBookingProfile, property = "updateBookingProfileVisibility")
    public boolean isUpdateBookingProfileVisible() {
        return isUserLoggedIn && myHrsProfileCount != 0
                && (showUpdateProfile || showUpdateCorporateProfile || showUpdateCostCenterProfile);
    }

    @BindingAnnotations.OnClick(id = R.id.saveBookingProfileInfo)
    public void onSaveBookingProfileClick() {
        value.showSaveProfileInfoDialog();
    }

    @BindingAnnotations.OnClick(id = R.id.saveBookingProfile)
    public void onToggleCheckSaveProfile() {
        // A click on the row flips the stored state and announces it, so the bound checkbox is
        // re-read.
        isSaveMyProfileChecked = !isSaveMyProfileChecked;
        notifyPropertyChanged("saveProfileChecked");
    }

    @BindingAnnotations.OnClick(id = R.id.updateBookingProfile)
    public void onToggleCheckUpdateProfile() {
        isUpdateMyProfileChecked = !isUpdateMyProfileChecked;
        notifyPropertyChanged("updateProfileChecked");
    }

    @BindingAnnotations.CheckBox(id = R.id.checkSaveBookingProfile, property = "saveProfileChecked")
    public boolean isSaveMyProfileChecked() {
        return isSaveMyProfileChecked;
    }

    @BindingAnnotations.CheckBox(id = R.id.checkSaveBookingProfile, property = "saveProfileChecked")
    public void setSaveMyProfileCheck(boolean saveMyProfileChecked) {
        isSaveMyProfileChecked = saveMyProfileChecked;
    }

    @BindingAnnotations.CheckBox(id = R.id.checkUpdateBookingProfile, property = "updateProfileChecked")
    public boolean isUpdateMyProfileChecked() {
        return isUpdateMyProfileChecked;
    }

    @BindingAnnotations.CheckBox(id = R.id.checkUpdateBookingProfile, property = "updateProfileChecked")
    public void setUpdateMyProfileCheck(boolean updateMyProfileChecked) {
        isUpdateMyProfileChecked = updateMyProfileChecked;
    }

    /**
     * Receives the request to show the info dialog when the info view is clicked.
     */
    public interface SaveProfileInfoListener {
        void showSaveProfileInfoDialog();
    }
}
