/*
 * Holds the state of an account edit form, its per-field error flags and the flags of an animated
 * card view, and reports each visible change to one listener as a string key. Setters and the
 * show/hide methods write a field and then call notifyPropertyChanged, while the ...Silently and
 * ...ClearingError variants skip or narrow those notifications. takeSnapshot stores a copy of the
 * current form values, and hasUnsavedChanges compares the live model against that copy with
 * isSameAs, so a snapshot must exist before that comparison runs. onFocusLost ties the parts
 * together: validateAll sets the error flags, validateAndFocus emits focus keys for the first
 * failing field, and only a fully valid form leads to a saving-availability key.
 */
package com.garnolor.android.myhrs.account.edit;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.Serializable;

import unnamed.AccountActionListener;
import unnamed.PasswordCheck;

public class MyHrsAccountEditPresentationModel implements Serializable {

    /**
     * Copy of the form values used by hasUnsavedChanges; null until takeSnapshot or setSnapshot
     * runs. A snapshot made by takeSnapshot has no listener, so writes to it are never reported.
     */
    private MyHrsAccountEditPresentationModel myHrsAccountEditPresentationModelSnapshot;

    /**
     * Builds a fresh model through copyFrom, so the result carries only the fields copyFrom
     * assigns. Error flags, save button values, jalousie flags, the listener and the nested
     * snapshot stay at their defaults (false, 0, null).
     */
    public static MyHrsAccountEditPresentationModel copyOf(final MyHrsAccountEditPresentationModel myHrsAccountEditPresentationModel) {
        final MyHrsAccountEditPresentationModel copy = new MyHrsAccountEditPresentationModel();
        copy.copyFrom(myHrsAccountEditPresentationModel);
        return copy;
    }

    /**
     * After the first call the existing snapshot object is overwritten in place instead of
     * allocating another, so a caller holding the result of getSnapshot sees it change on every
     * later takeSnapshot.
     */
    public void takeSnapshot() {
        if (myHrsAccountEditPresentationModelSnapshot == null) {
            myHrsAccountEditPresentationModelSnapshot = copyOf(this);
        } else {
            myHrsAccountEditPresentationModelSnapshot.copyFrom(this);
        }
    }

    /**
     * Precondition: takeSnapshot or setSnapshot must have run, since the snapshot is dereferenced
     * without a null check. The comparison runs as snapshot.isSameAs(this), so the snapshot's
     * nulls are the side that may match empty strings in the live model.
     */
    public boolean hasUnsavedChanges() {
        return !myHrsAccountEditPresentationModelSnapshot.isSameAs(this);
    }

    /**
     * Assigns fields directly rather than through the setters, so copying never notifies a
     * listener. Form values and five card view flags are taken; telephone, mobile and fax are
     * copied here although isSameAs does not compare them.
     */
    public void copyFrom(final MyHrsAccountEditPresentationModel other) {
        titleIndex = other.getTitleIndex();

        firstName = other.getFirstName();
        lastName = other.getLastName();
        dateOfBirth = other.getDateOfBirth();

        email = other.getEmail();
        oldPassword = other.getOldPassword();
        newPassword = other.getNewPassword();
        confirmPassword = other.getConfirmPassword();

        street = other.getStreet();
        postCode = other.getPostCode();
        city = other.getCity();
        countryIso3 = other.getCountryIso3();
        telephoneNumber = other.getTelephoneNumber();
        mobileNumber = other.getMobileNumber();
        fax = other.getFax();

        receiveNewsletterEnabled = other.isReceiveNewsletterEnabled();
        newsletterEmail = other.getNewsletterEmail();

        cardViewInitialAnimationCompleted = other.isCardViewInitialAnimationCompleted();
        cardViewVisible = other.isCardViewVisible();
        cardViewShownOnScreen = other.isCardViewShownOnScreen();
        cardViewFlyOutAnimationStarted = other.isCardViewFlyOutAnimationStarted();
        cardViewLoadingBarVisible = other.isCardViewLoadingBarVisible();
    }

    public boolean isSameAs(final MyHrsAccountEditPresentationModel other) {

        // Each string field is checked in two clauses: when this side is non-null it must equal
        // the other side exactly, and when this side is null the other side may be null or empty.
        // So null here matches "" there, but "" here does not match null there; for example
        // firstName null against "" gives true, and "" against null gives false. Telephone,
        // mobile, fax, the card view flags and the error flags take no part, so changing only
        // those never counts as a difference.
        return (titleIndex == other.getTitleIndex())

                &&

                (firstName == null || firstName.equals(other.getFirstName()))
                && (firstName != null || other.getFirstName() == null || "".equals(other.getFirstName()))

                &&

                (lastName == null || lastName.equals(other.getLastName()))
                && (lastName != null || other.getLastName() == null || "".equals(other.getLastName()))

                &&

                (dateOfBirth == null || dateOfBirth.equals(other.getDateOfBirth()))
                && (dateOfBirth != null || other.getDateOfBirth() == null || "".equals(other.getDateOfBirth()))

                &&

                (email == null || email.equals(other.getEmail()))
                && (email != null || other.getEmail() == null || "".equals(other.getEmail()))

                &&

                (oldPassword == null || oldPassword.equals(other.getOldPassword()))
                && (oldPassword != null || other.getOldPassword() == null || "".equals(other.getOldPassword()))

                &&

                (newPassword == null || newPassword.equals(other.getNewPassword()))
                && (newPassword != null || other.getNewPassword() == null || "".equals(other.getNewPassword()))

                &&

                (confirmPassword == null || confirmPassword.equals(other.getConfirmPassword()))
                && (confirmPassword != null || other.getConfirmPassword() == null || "".equals(other.getConfirmPassword()))

                &&

                (street == null || street.equals(other.getStreet()))
                && (street != null || other.getStreet() == null || "".equals(other.getStreet()))

                &&

                (postCode == null || postCode.equals(other.getPostCode()))
                && (postCode != null || other.getPostCode() == null || "".equals(other.getPostCode()))

                &&

                (city == null || city.equals(other.getCity()))
                && (city != null || other.getCity() == null || "".equals(other.getCity()))

                &&

                (countryIso3 == null || countryIso3.equals(other.getCountryIso3()))
                && (countryIso3 != null || other.getCountryIso3() == null || "".equals(other.getCountryIso3()))

                &&

                (receiveNewsletterEnabled == other.isReceiveNewsletterEnabled())

                &&

                (newsletterEmail == null || newsletterEmail.equals(other.getNewsletterEmail()))
                && (newsletterEmail != null || other.getNewsletterEmail() == null || "".equals(other.getNewsletterEmail()));
    }

    //<editor-fold defaultstate="collapsed" desc="Wrapper Properties">
    private String firstName;

    private String lastName;

    private String dateOfBirth;

    /**
     * Compared with == in isSameAs, unlike the string fields.
     */
    private int titleIndex;

    private String email;

    private String oldPassword;

    private String newPassword;

    private String confirmPassword;

    private String street;

    private String postCode;

    private String city;

    private String countryIso3;

    /**
     * Telephone, mobile and fax are copied by copyFrom but ignored by isSameAs and by validation.
     */
    private String telephoneNumber;

    private String mobileNumber;

    private String fax;

    private boolean receiveNewsletterEnabled;

    private String newsletterEmail;

    /**
     * Card view flags: copyFrom copies these four and cardViewLoadingBarVisible, while isSameAs
     * compares none of them.
     */
    private boolean cardViewInitialAnimationCompleted;

    private boolean cardViewVisible;

    private boolean cardViewShownOnScreen;

    private boolean cardViewFlyOutAnimationStarted;

    /**
     * Error flags are written by validateAll and reset one at a time by the ...ClearingError
     * methods; copyFrom does not carry them.
     */
    private boolean hasFirstNameError;

    private boolean hasLastNameError;

    private boolean hasEmailError;

    private boolean hasOldPasswordError;

    private boolean hasNewPasswordError;

    private boolean hasConfirmPasswordError;

    /**
     * The two save button values are chosen between by getSaveButtonText according to
     * cardViewLoadingBarVisible; in this class only their setters write them.
     */
    private int saveButtonNormalText;

    private int saveButtonProcessingText;

    /**
     * Jalousie flags: each setter stores its flag and notifies its own cardViewJalousie... key.
     */
    private boolean newsletterJalousieCollapseAnimated;

    private boolean privateAddressInfoJalousieCollapseAnimated;

    private boolean accessDataJalousieCollapseAnimated;

    private boolean personalDetailsJalousieExpandAnimated;

    private boolean personalDetailsJalousieCollapseAnimated;

    private boolean cardViewLoadingBarVisible;

    /**
     * The single observer; notifyPropertyChanged does nothing while it is null, so a model built
     * by copyOf stays silent.
     */
    private AccountActionListener onPropertyChangedListener;

    public MyHrsAccountEditPresentationModel getSnapshot() {
        return myHrsAccountEditPresentationModelSnapshot;
    }

    /**
     * Stores the reference without copying, so later edits to the passed object change what
     * hasUnsavedChanges compares against.
     */
    public void setSnapshot(MyHrsAccountEditPresentationModel myHrsAccountEditPresentationModelSnapshot) {
        this.myHrsAccountEditPresentationModelSnapshot = myHrsAccountEditPresentationModelSnapshot;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(final int titleIndex) {
        this.titleIndex = titleIndex;
        // Each public property setter stores the value first and notifies under the field's own
        // name second, so a listener that reads the getter on notification sees the new value.
        notifyPropertyChanged("titleIndex");
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
        notifyPropertyChanged("firstName");
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged("lastName");
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(final String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        notifyPropertyChanged("dateOfBirth");
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
        notifyPropertyChanged("email");
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(final String oldPassword) {
        this.oldPassword = oldPassword;
        notifyPropertyChanged("oldPassword");
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
        notifyPropertyChanged("newPassword");
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(final String confirmPassword) {
        this.confirmPassword = confirmPassword;
        notifyPropertyChanged("confirmPassword");
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(final String street) {
        this.street = street;
        notifyPropertyChanged("street");
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(final String postCode) {
        this.postCode = postCode;
        notifyPropertyChanged("postCode");
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
        notifyPropertyChanged("city");
    }

    public String getCountryIso3() {
        return countryIso3;
    }

    public void setCountryIso3(final String countryIso3) {
        this.countryIso3 = countryIso3;
        notifyPropertyChanged("countryIso3");
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(final String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        notifyPropertyChanged("telephoneNumber");
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(final String mobileNumber) {
        this.mobileNumber = mobileNumber;
        notifyPropertyChanged("mobileNumber");
    }

    public String getFax() {
        return fax;
    }

    public void setFax(final String fax) {
        this.fax = fax;
        notifyPropertyChanged("fax");
    }

    public boolean isReceiveNewsletterEnabled() {
        return receiveNewsletterEnabled;
    }

    public void setReceiveNewsletterEnabled(final boolean receiveNewsletterEnabled) {
        this.receiveNewsletterEnabled = receiveNewsletterEnabled;
        notifyPropertyChanged("receiveNewsletterEnabled");
    }

    public String getNewsletterEmail() {
        return newsletterEmail;
    }

    public void setNewsletterEmail(final String newsletterEmail) {
        this.newsletterEmail = newsletterEmail;
        notifyPropertyChanged("newsletterEmail");
    }

    public boolean isCardViewFlyOutAnimationStarted() {
        return cardViewFlyOutAnimationStarted;
    }

    /**
     * The fly-out, initial animation and shown-on-screen setters change their flag without any
     * notification, unlike the form setters.
     */
    public void setCardViewFlyOutAnimationStarted(final boolean cardViewFlyOutAnimationStarted) {
        this.cardViewFlyOutAnimationStarted = cardViewFlyOutAnimationStarted;
    }

    public boolean isCardViewInitialAnimationCompleted() {
        return cardViewInitialAnimationCompleted;
    }

    public void setCardViewInitialAnimationCompleted(final boolean cardViewInitialAnimationCompleted) {
        this.cardViewInitialAnimationCompleted = cardViewInitialAnimationCompleted;
    }

    public boolean isCardViewVisible() {
        return cardViewVisible;
    }

    public void setCardViewVisible(final boolean cardViewVisible) {
        this.cardViewVisible = cardViewVisible;
        // A visibility change is reported under two keys, cardViewVisible and then
        // cardViewSensitiveScrollContainer.
        notifyPropertyChanged("cardViewVisible");
        notifyPropertyChanged("cardViewSensitiveScrollContainer");
    }

    public boolean isCardViewShownOnScreen() {
        return cardViewShownOnScreen;
    }

    public void setCardViewShownOnScreen(final boolean cardViewShownOnScreen) {
        this.cardViewShownOnScreen = cardViewShownOnScreen;
    }

    public boolean isFirstNameError() {
        return hasFirstNameError;
    }

    public boolean isLastNameError() {
        return hasLastNameError;
    }

    public boolean isEmailError() {
        return hasEmailError;
    }

    public boolean isOldPasswordError() {
        return hasOldPasswordError;
    }

    public boolean isNewPasswordError() {
        return hasNewPasswordError;
    }

    public boolean isConfirmPasswordError() {
        return hasConfirmPasswordError;
    }

    public int getSaveButtonText() {
        // Example: while the loading bar is shown this returns saveButtonProcessingText; after
        // hideLoadingBar it returns saveButtonNormalText. Both are 0 until their setters run.
        return cardViewLoadingBarVisible ? saveButtonProcessingText : saveButtonNormalText;
    }

    public int getSaveButtonNormalText() {
        return saveButtonNormalText;
    }

    public void setSaveButtonNormalText(final int normalText) {
        saveButtonNormalText = normalText;
    }

    public int getSaveButtonProcessingText() {
        return saveButtonProcessingText;
    }

    public void setSaveButtonProcessingText(final int processingText) {
        saveButtonProcessingText = processingText;
    }

    public boolean isNewsletterJalousieCollapseAnimated() {
        return newsletterJalousieCollapseAnimated;
    }

    public boolean isPrivateAddressInfoJalousieCollapseAnimated() {
        return privateAddressInfoJalousieCollapseAnimated;
    }

    public boolean isAccessDataJalousieCollapseAnimated() {
        return accessDataJalousieCollapseAnimated;
    }

    public boolean isPersonalDetailsJalousieExpandAnimated() {
        return personalDetailsJalousieExpandAnimated;
    }

    public boolean isPersonalDetailsJalousieCollapseAnimated() {
        return personalDetailsJalousieCollapseAnimated;
    }

    public boolean isCardViewLoadingBarVisible() {
        return cardViewLoadingBarVisible;
    }

    public void setCardViewLoadingBarVisible(final boolean cardViewLoadingBarVisible) {
        // Reports the three anchorValue keys rather than a key named after the field, the same
        // keys showLoadingBar and hideLoadingBar send.
        this.cardViewLoadingBarVisible = cardViewLoadingBarVisible;
        notifyPropertyChanged("anchorValueLoadingBar");
        notifyPropertyChanged("anchorValueButton");
        notifyPropertyChanged("anchorValueButtonText");
    }

    public boolean isCardViewLoadingBarHidden() {
        return !cardViewLoadingBarVisible;
    }

    public void onFocusLost(final String userPassword) {
        // Validation runs first and its six error keys are sent regardless; the
        // saving-availability key follows only when every field is valid, and needs a snapshot for
        // hasUnsavedChanges. Example: a valid form whose email differs from the snapshot yields
        // thereIsNewDataAvailableForSaving, while an invalid one yields focus keys and no
        // availability key.
        if (validateAndFocus(userPassword)) {
            if (hasUnsavedChanges()) {
                notifyPropertyChanged("thereIsNewDataAvailableForSaving");
            } else {
                notifyPropertyChanged("thereIsNoNewDataAvailableForSaving");
            }
        }
    }

    //endregion

    //<editor-fold defaultstate="collapsed" desc="Update Methods">
    public void setFirstNameClearingError(final String newValue) {
        // The ...ClearingError variants store the value without reporting the field's own key and
        // only report that its error flag dropped to false, so any new value clears the error,
        // even one that would fail validation again.
        firstName = newValue;
        hasFirstNameError = false;
        notifyPropertyChanged("hasFirstNameError");
    }

    public void setLastNameClearingError(final String newValue) {
        lastName = newValue;
        hasLastNameError = false;
        notifyPropertyChanged("hasLastNameError");
    }

    public void setDateOfBirthSilently(final String newValue) {
        // The ...Silently variants store the value with no notification; validation and isSameAs
        // still see the new value.
        dateOfBirth = newValue;
    }

    public void setEmailClearingError(final String newValue) {
        email = newValue;
        hasEmailError = false;
        notifyPropertyChanged("hasEmailError");
    }

    public void setOldPasswordClearingError(final String newValue) {
        oldPassword = newValue;
        hasOldPasswordError = false;
        notifyPropertyChanged("hasOldPasswordError");

    }

    public void setNewPasswordClearingError(final String newValue) {
        newPassword = newValue;
        hasNewPasswordError = false;
        notifyPropertyChanged("hasNewPasswordError");
    }

    public void setConfirmPasswordClearingError(final String newValue) {
        confirmPassword = newValue;
        hasConfirmPasswordError = false;
        notifyPropertyChanged("hasConfirmPasswordError");
    }

    public void setStreetSilently(final String newValue) {
        street = newValue;
    }

    public void setPostCodeSilently(final String newValue) {
        postCode = newValue;
    }

    public void setCitySilently(final String newValue) {
        city = newValue;
    }

    public void setCountryIso3Silently(final String newValue) {
        countryIso3 = newValue;
    }

    public void setNewsletterEmailSilently(final String newValue) {
        newsletterEmail = newValue;
    }

    public void setReceiveNewsletterEnabledSilently(final boolean newValue) {
        receiveNewsletterEnabled = newValue;
    }

    //endregion

    public void showCardView() {
        // Sets visible before shown-on-screen; only the visibility change is reported.
        setCardViewVisible(true);
        setCardViewShownOnScreen(true);
    }

    public void markInitialAnimationCompleted() {
        // Written directly with no notification; besides setCardViewInitialAnimationCompleted and
        // copyFrom nothing in this class sets the flag back to false.
        cardViewInitialAnimationCompleted = true;
    }

    public void markFlyOutAnimationStarted() {
        setCardViewFlyOutAnimationStarted(true);
    }

    public void hideCardView() {
        // Clears shown-on-screen before visibility and also resets the fly-out flag so a later
        // markFlyOutAnimationStarted starts from false; only the visibility keys are reported.
        setCardViewShownOnScreen(false);
        setCardViewVisible(false);
        setCardViewFlyOutAnimationStarted(false);
    }

    public void notifyAnchorValueChanged() {
        notifyPropertyChanged("anchorValueChanged");
    }

    public void hideLoadingBar() {
        // Writes the field directly and sends the same three anchorValue keys as
        // setCardViewLoadingBarVisible(false).
        cardViewLoadingBarVisible = false;
        notifyPropertyChanged("anchorValueLoadingBar");
        notifyPropertyChanged("anchorValueButton");
        notifyPropertyChanged("anchorValueButtonText");
    }

    public void showLoadingBar() {
        cardViewLoadingBarVisible = true;
        notifyPropertyChanged("anchorValueLoadingBar");
        notifyPropertyChanged("anchorValueButton");
        notifyPropertyChanged("anchorValueButtonText");
    }

    public void setPersonalDetailsJalousieCollapseAnimated(final boolean personalDetailsJalousieCollapseAnimated) {
        this.personalDetailsJalousieCollapseAnimated = personalDetailsJalousieCollapseAnimated;
        // The personal details section has separate collapse and expand flags with separate keys;
        // the other three sections have a collapse flag only.
        notifyPropertyChanged("cardViewJalousiePersonalDetailsCollapse");
    }

    public void setPersonalDetailsJalousieExpandAnimated(final boolean personalDetailsJalousieExpandAnimated) {
        this.personalDetailsJalousieExpandAnimated = personalDetailsJalousieExpandAnimated;
        notifyPropertyChanged("cardViewJalousiePersonalDetailsExpand");
    }

    public void setAccessDataJalousieCollapseAnimated(final boolean accessDataJalousieCollapseAnimated) {
        this.accessDataJalousieCollapseAnimated = accessDataJalousieCollapseAnimated;
        notifyPropertyChanged("cardViewJalousieAccessData");
    }

    public void setPrivateAddressInfoJalousieCollapseAnimated(final boolean privateAddressInfoJalousieCollapseAnimated) {
        this.privateAddressInfoJalousieCollapseAnimated = privateAddressInfoJalousieCollapseAnimated;
        notifyPropertyChanged("cardViewJalousiePrivateAddressInfo");
    }

    public void setNewsletterJalousieCollapseAnimated(final boolean newsletterJalousieCollapseAnimated) {
        this.newsletterJalousieCollapseAnimated = newsletterJalousieCollapseAnimated;
        notifyPropertyChanged("cardViewJalousieNewsletter");
    }

    //region Validation

    /**
     * {@code true} if the first name was entered, {@code false} otherwise
     */
    private boolean hasFirstName() {
        return !TextUtils.isEmpty(firstName);
    }

    /**
     * {@code true} if the last name was entered, {@code false} otherwise
     */
    private boolean hasLastName() {
        return !TextUtils.isEmpty(lastName);
    }

    /**
     * {@code true} if the email address was entered and has a valid syntax, {@code false} otherwise
     */
    private boolean hasValidEmail() {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * {@code true} if the old password was not entered or was entered correctly, {@code false} otherwise
     */
    private boolean isOldPasswordValid(final String userPassword) {
        // Example: oldPassword "" passes whatever userPassword is; oldPassword "abc" passes only
        // if userPassword is exactly "abc".
        return TextUtils.isEmpty(oldPassword) || oldPassword.equals(userPassword);
    }

    /**
     * {@code true} if the old password was not entered or the new password is valid, {@code false} otherwise.
     */
    private boolean isNewPasswordValid() {
        // The new password is judged only once an old password was entered; with oldPassword
        // empty, newPassword may be anything, including null.
        return TextUtils.isEmpty(oldPassword) || isValidPassword(newPassword);
    }

    /**
     * @return {@code true} if the specified password is valid, i.e. it must not be null, it must have
     * a length of at least 6 and must not be rejected by {@link PasswordCheck}, {@code false} otherwise
     */
    private boolean isValidPassword(final String password) {
        // The checks short-circuit left to right: "abc12" fails on length 5 before PasswordCheck
        // is consulted, while "abc123" reaches PasswordCheck.isRejected.
        return password != null && password.length() >= 6 && !TextUtils.isEmpty(password) && !PasswordCheck.isRejected(password);
    }

    /**
     * @return {@code true} if both the new and the confirm passwords were entered and are the same (or none
     * of both was entered). {@code false} otherwise.
     */
    private boolean doPasswordsMatch() {
        // First clause: a non-empty new password must equal the confirmation; second clause: an
        // empty new password needs an empty confirmation. Examples: "abcdef"/"abcdef" true,
        // "abcdef"/null false, null/"x" false, ""/null true. This check runs even when the old
        // password is empty.
        return (TextUtils.isEmpty(newPassword) || newPassword.equals(confirmPassword)) && (!TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword));
    }

    /**
     * This method validates the content of the fields of the form and
     * notifies the listener about the error states.
     */
    public void validateAll(final String userPassword) {
        // Each flag is recomputed from the current field values, so an earlier error clears once
        // its field becomes valid.
        if (hasFirstName()) {
            hasFirstNameError = false;
        } else {
            hasFirstNameError = true;
        }

        if (hasLastName()) {
            hasLastNameError = false;
        } else {
            hasLastNameError = true;
        }

        if (hasValidEmail()) {
            hasEmailError = false;
        } else {
            hasEmailError = true;
        }

        // The new password is judged only when the old password passes; if the old password fails,
        // hasNewPasswordError keeps whatever value it had before this call.
        if (isOldPasswordValid(userPassword)) {
            hasOldPasswordError = false;
            if (isNewPasswordValid()) {
                hasNewPasswordError = false;
            } else {
                hasNewPasswordError = true;
            }
        } else {
            hasOldPasswordError = true;
        }

        // The confirmation is judged independently of the old password result.
        if (doPasswordsMatch()) {
            hasConfirmPasswordError = false;
        } else {
            hasConfirmPasswordError = true;
        }

        // All six keys are sent after every flag is set, so a listener reading any flag on the
        // first notification already sees the complete result.
        notifyPropertyChanged("hasFirstNameError");
        notifyPropertyChanged("hasLastNameError");
        notifyPropertyChanged("hasEmailError");
        notifyPropertyChanged("hasOldPasswordError");
        notifyPropertyChanged("hasNewPasswordError");
        notifyPropertyChanged("hasConfirmPasswordError");
    }

    //endregion

    /**
     * Validates the content of the input fields and focuses the first invalid field.
     *
     * @return {@code true} if the content of the input fields is valid, {@code false}
     * otherwise (in which case the method also made sure that the first invalid element is focused).
     */
    private boolean validateAndFocus(final String userPassword) {
        // validateAll sends all six error keys before any focus key below.
        validateAll(userPassword);

        // Fields are tried in form order and the first error wins, so one field key and one
        // section key are sent. Name and email errors point at the personal details section,
        // password errors at the access data section. Example: with first name empty and email
        // invalid, only hasFirstNameFocus and hasJalousiePersonalDetailsFocus are sent.
        if (isFirstNameError()) {

            notifyPropertyChanged("hasFirstNameFocus");
            notifyPropertyChanged("hasJalousiePersonalDetailsFocus");

            return false;

        } else if (isLastNameError()) {

            notifyPropertyChanged("hasLastNameFocus");
            notifyPropertyChanged("hasJalousiePersonalDetailsFocus");

            return false;

        } else if (isEmailError()) {

            notifyPropertyChanged("hasEmailFocus");
            notifyPropertyChanged("hasJalousiePersonalDetailsFocus");

            return false;

        } else if (isOldPasswordError()) {

            notifyPropertyChanged("hasOldPasswordFocus");
            notifyPropertyChanged("hasJalousieAccessDataFocus");

            return false;

        } else if (isNewPasswordError()) {

            notifyPropertyChanged("hasNewPasswordFocus");
            notifyPropertyChanged("hasJalousieAccessDataFocus");

            return false;

        } else if (isConfirmPasswordError()) {

            notifyPropertyChanged("hasConfirmPasswordFocus");
            notifyPropertyChanged("hasJalousieAccessDataFocus");

            return false;

        } else {

            //no focus needed because everything is ok

            return true;
        }
    }

    public void setOnPropertyChangedListener(AccountActionListener onPropertyChangedListener) {
        // Replaces any earlier listener; passing null silences all notifications.
        this.onPropertyChangedListener = onPropertyChangedListener;
    }

    /**
     * Every notification in this class goes through here; the listener receives the key string
     * unchanged, so keys are matched by exact text.
     */
    private void notifyPropertyChanged(final String viewPropertyKey) {
        if (onPropertyChangedListener != null) {
            onPropertyChangedListener.onPropertyChanged(viewPropertyKey);
        }
    }
}
