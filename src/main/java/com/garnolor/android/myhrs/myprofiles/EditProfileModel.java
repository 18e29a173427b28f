/*
 * Holds the state of a profile edit form and turns user actions into calls on a Callbacks host.
 * The state covers field values, per-field error texts, change flags and a progress flag. Each
 * field setter stores its value and reports the property name to an optional
 * AccountActionListener, and the value setters also compare old against new to raise change flags.
 * saveProfile runs validate, which writes error texts resolved through a StringResolver, and then
 * hands a ProfileSaveRequest to the host as a create or an update. The service error paths clear
 * the progress flag and choose a modal detail text from the error code.
 */
package com.garnolor.android.myhrs.myprofiles;

import java.io.Serializable;

import unnamed.AccountActionListener;
import unnamed.InputValidator;
import unnamed.ProfileSaveRequest;
import unnamed.StringResolver;

public class EditProfileModel implements Serializable{

    public interface Callbacks {
        void deleteProfile(int profileId);

        void back(int profileId);

        void closeDeleteConfirmationDialog();

        void showDeleteConfirmationDialog();

        void updateProfile(int profileId, ProfileSaveRequest request);

        void saveProfile(ProfileSaveRequest request);

        void closeCancelEditingDialog();

        void finishScreen();

        void showCancelEditingDialog();

        void focusFirstErrorView();

        void showModalError(String text, String button);
    }

    public static final long serialVersionUID = 23747239742L;

    /**
     * The listener, callbacks and string resolver are transient, so they are null after
     * deserialisation. They must be set again before any action or validation runs.
     */
    private transient AccountActionListener propertyListener;

    /**
     * This flag is set only by initialize and is serialized along with the form state.
     */
    private boolean initialized;

    private transient Callbacks callbacks;
    /**
     * These are package-private, and no getter is shown for isDefaultProfile. saveProfile copies
     * isDefaultProfile into the request unchanged.
     */
    boolean isDefaultProfile;
    boolean deleteable;
    private transient StringResolver stringResolver;
    /**
     * data editing
     */
    private boolean dataEdited;

    /**
     * cc edit
     */
    private boolean ccFieldsChanged;
    /**
     * ccNumberChanged is raised only by setCcNumber. ccFieldsChanged is raised by a change to any
     * of the number, type, valid-until or owner fields. validate compares the two flags to find
     * card edits where the number was not re-entered.
     */
    private boolean ccNumberChanged;

    /**
     * Errors
     */
    private String ordererFirstnameError;
    /**
     * A null error text means no error. validate only sets these texts. Clearing is done by
     * setProfileName when the name is not blank, and by setCcType and setCcValidUntil on every
     * call.
     */
    private String ordererLastnameError;
    private String ordererEmailError;
    private String ordererPhoneError;
    private String profileNameError;
    private String ccNumberError;
    private String ccTypeError;
    private String ccOwnerError;
    private String ccValidUntilError;
    private boolean confirmationSmsNumberEnabled;
    private boolean confirmationEmailAddressEnabled;
    private boolean showingProgress;

    private boolean profileNameChanged;
    private String confirmationEmailAddressError;


    public void initialize() {
        initialized = true;

        // Values loaded through the setters before this call also raise the change flags, so
        // resetting them here means only later edits count. For example, a new profile has id -1,
        // which is not deletable, while any id of 0 or above is.
        ccNumberChanged = false;
        dataEdited = false;
        profileNameChanged = false;

        ccFieldsChanged = false;

        setDeleteable(profileId >= 0);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setStringResolver(StringResolver stringResolver) {
        this.stringResolver = stringResolver;
    }

    public void saveProfile() {
        // Nothing is sent when validation fails; the host has already been asked to focus the
        // first error.
        if (validate()) {
            final ProfileSaveRequest request = new ProfileSaveRequest();
            request.setDefaultProfile(this.isDefaultProfile);
            request.setProfileName(getProfileName());
            request.setOrdererFirstname(getOrdererFirstname());
            request.setOrdererLastname(getOrdererLastname());
            request.setOrdererPhone(getOrdererPhone());
            request.setOrdererEmail(getOrdererEmail());
            request.setGuestFirstname(getGuestFirstname());
            request.setGuestLastname(getGuestLastName());
            request.setBillingCompany(getBillingCompany());
            request.setBillingFirstname(getBillingFirstname());
            request.setBillingLastname(getBillingLastname());
            request.setBillingStreet(getBillingStreet());
            request.setBillingZip(getBillingZip());
            request.setBillingCity(getBillingCity());
            request.setBillingCountry(getBillingCountry());

            // Card data goes into the request only when the number itself was re-entered.
            // Otherwise none of these four setters, nor setCcDataChanged, is called.
            if (ccNumberChanged) {
                request.setCcNumber(getCcNumber());
                request.setCcOwner(getCcOwner());
                request.setCcType(getCcType());
                request.setCcValidUntil(getCcValidUntil());

                request.setCcDataChanged(true);
            }

            request.setWishes(getWishes());

            request.setConfirmationSmsNumber(getConfirmationSmsNumber());
            request.setConfirmationEmail(getConfirmationEmailAddress());

            // The progress flag is raised before the request is handed over. onSaveError, the
            // hideProgress methods or the navigation methods clear it again.
            setShowingProgress(true);
            // A profileId of -1 means the profile does not exist yet, so it is created. Any other
            // id updates the stored profile.
            if(getProfileId()==-1) {
                callbacks.saveProfile(request);
            }
            else {
                callbacks.updateProfile(getProfileId(), request);
            }
        }
    }

    /**
     * Every rule is checked without stopping at the first failure, so each failing field gets its
     * own message. The return value is true only when no rule failed.
     */
    boolean validate() {
        boolean hasErrors = false;

        if (isBlank(getProfileName())) {
            hasErrors = true;

            setProfileNameError(stringResolver.getString(2131166220));
        }

        if (isBlank(getOrdererFirstname())) {
            hasErrors = true;

            setOrdererFirstnameError(stringResolver.getString(2131166216));
        }

        if (isBlank(getOrdererLastname())) {
            hasErrors = true;

            setOrdererLastnameError(stringResolver.getString(2131166217));
        }

        if (isBlank(getOrdererEmail()))  {
            hasErrors = true;

            setOrdererEmailError(stringResolver.getString(2131166215));
        } else if (!InputValidator.isValidEmail(getOrdererEmail()))  {
            hasErrors = true;

            setOrdererEmailError(stringResolver.getString(2131166214));
        }

        if (isBlank(getOrdererPhone())) {
            hasErrors = true;

            setOrdererPhoneError(stringResolver.getString(2131166218));
        }

        // The card details are checked only when a new, non-blank number was typed in. For
        // example, entering a new number while leaving the type empty sets the type error, and the
        // number error too if the number fails the card-number check.
        if (ccNumberChanged && !isBlank(getCcNumber())) {
            if (!InputValidator.isValidCardNumber(getCcNumber())) {
                hasErrors = true;

                setCcNumberError(stringResolver.getString(2131166205));
            }

            if (isBlank(getCcType())) {
                hasErrors = true;

                setCcTypeError(stringResolver.getString(2131166207));
            }

            if (isBlank(getCcOwner())) {
                hasErrors = true;

                setCcOwnerError(stringResolver.getString(2131166204));
            }

            if (isBlank(getCcValidUntil())) {
                hasErrors = true;

                setCcValidUntilError(stringResolver.getString(2131166208));
            }
        }

        // This rule applies whatever the change flags say. A blank number with any owner,
        // valid-until or type filled in is an error on the number field.
        if (isBlank(getCcNumber()) &&
                (!isBlank(getCcOwner()) || !isBlank(getCcValidUntil()) || !isBlank(getCcType()))) {
            hasErrors = true;

            setCcNumberError(stringResolver.getString(2131166206));
        }

        // For example, changing only the expiry of a profile whose stored number was not retyped
        // fails here. As a result, any card detail can be changed only together with a re-entered
        // number.
        if (ccFieldsChanged && !ccNumberChanged && !isBlank(getCcNumber())) {
            hasErrors = true;

            setCcNumberError(stringResolver.getString(2131166221));
        }

        // The same rule applies to a rename. Changing the profile name while a stored card number
        // is present and was not retyped puts an error on the number field.
        if (profileNameChanged && !ccNumberChanged && !isBlank(getCcNumber())) {
            hasErrors = true;

            setCcNumberError(stringResolver.getString(2131166221));
        }

        // The confirmation email is optional and is checked only when it is not blank. Its message
        // is a literal string, not one resolved through the stringResolver.
        if (!isBlank(getConfirmationEmailAddress()) && !InputValidator.isValidEmail(getConfirmationEmailAddress())) {
            hasErrors = true;

            setConfirmationEmailAddressError("Bitte geben Sie eine g\u00fcltige E-Mail Adresse ein.");
        }

        // Focus is requested once, after all error texts have been set, so the host can find the
        // first one that is set.
        if (hasErrors) {
            callbacks.focusFirstErrorView();
        }

        return !hasErrors;
    }

    /**
     * Returns true only when there are unsaved edits, in which case the host was asked to show the
     * cancel dialog. False means nothing was edited and no dialog was requested.
     */
    public boolean requestCancel() {
        final boolean confirm;

        if(dataEdited) {
            confirm = true;

            callbacks.showCancelEditingDialog();
        } else {
            confirm = false;
        }

        return confirm;
    }

    public void finish() {
        callbacks.finishScreen();
    }

    public void closeCancelDialog() {
        callbacks.closeCancelEditingDialog();
    }

    public void showDeleteDialog() {
        callbacks.showDeleteConfirmationDialog();
    }

    public void confirmDelete() {
        performDelete();
    }

    public void closeDeleteDialog() {
        callbacks.closeDeleteConfirmationDialog();
    }

    /**
     * The delete dialog's confirm action ends here. Progress is shown until onDeleteError or
     * another progress-clearing method runs.
     */
    private void performDelete() {
        setShowingProgress(true);

        callbacks.deleteProfile(getProfileId());
    }

    public void setPropertyListener(AccountActionListener l) {
        this.propertyListener = l;
    }


    /**
     * The listener is optional; without one, property changes are simply dropped.
     */
    private void firePropertyChanged(String property) {
       if (propertyListener != null) {
           propertyListener.onPropertyChanged(property);
       }
    }

    public void cancelAndGoBack() {
        setShowingProgress(false);

        // This passes the current profile id back, while goBackToProfiles and exitEditing pass -1.
        callbacks.back(getProfileId());
    }

    public void onSaveError(int code) {
        setShowingProgress(false);
        // The save-specific text is the modal's main text, and the error code chooses the detail
        // text.
        showModalError(code, stringResolver.getString(2131166211));
    }

    public void hideProgressAfterLoad() {
        setShowingProgress(false);
    }

    public void goBackToProfiles() {
        setShowingProgress(false);
        callbacks.back(-1);
    }

    public void onDeleteError(int errorCode) {
        setShowingProgress(false);
        showModalError(errorCode, stringResolver.getString(2131166209));
    }

    // the error code returned by the profile service selects the detail message
    void showModalError(int code, String defaultText) {
        // Codes 1 to 5 and 7 have their own detail text, and every other code, including 6, gets
        // the default one. For example, onDeleteError(3) shows the delete text together with the
        // detail for case 3.
        switch (code) {
            case 1:
                callbacks.showModalError(
                    defaultText,
                    stringResolver.getString(2131166219)
                );
                break;
            case 2:
                callbacks.showModalError(defaultText, stringResolver.getString(2131166210));
                break;
            case 3:
                callbacks.showModalError(defaultText, stringResolver.getString(2131166213));
                break;
            case 4:
                callbacks.showModalError(defaultText, stringResolver.getString(2131166203));
                break;
            case 5:
                callbacks.showModalError(defaultText, stringResolver.getString(2131166212));
                break;
            case 7:
                callbacks.showModalError(defaultText, stringResolver.getString(2131165426));
                break;
            default:
                callbacks.showModalError(defaultText, stringResolver.getString(2131166222));
                break;
        }
    }

    public void hideProgressAfterFailure() {
        setShowingProgress(false);
    }

    public void exitEditing() {
        setShowingProgress(false);

        callbacks.back(-1);
    }

    public void onOtherError(int code) {
        setShowingProgress(false);
        showModalError(code, stringResolver.getString(2131166223));
    }

    public void hideProgressAfterCancel() {
        setShowingProgress(false);
    }

    private int profileId;
    private String wishes;
    private String profileName;
    private String ordererFirstname;
    private String ordererLastname;
    private String ordererEmail;
    private String ordererPhone;

    private String guestFirstname;
    private String guestLastName;

    private String billingCompany;
    private String billingFirstname;
    private String billingLastname;
    private String billingStreet;
    private String billingZip;
    private String billingCity;
    private String billingCountry;

    private String ccNumber;
    private String ccType;
    private String ccValidUntil;
    private String ccOwner;

    private boolean confirmationSms;
    private String confirmationSmsNumber;
    private boolean confirmationMail;
    private String confirmationEmailAddress;

    public boolean isDeleteable() {
        return deleteable;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
        firePropertyChanged("deleteable");
    }

    public String getConfirmationEmailAddressError() {
        return confirmationEmailAddressError;
    }

    public void setConfirmationEmailAddressError(String confirmationEmailAddressError) {
        this.confirmationEmailAddressError = confirmationEmailAddressError;
        firePropertyChanged("confirmationEmailAddressError");
    }

    public String getOrdererFirstnameError() {
        return ordererFirstnameError;
    }

    public void setOrdererFirstnameError(String ordererFirstnameError) {
        this.ordererFirstnameError = ordererFirstnameError;
        firePropertyChanged("ordererFirstnameError");
    }

    public String getOrdererLastnameError() {
        return ordererLastnameError;
    }

    public void setOrdererLastnameError(String ordererLastnameError) {
        this.ordererLastnameError = ordererLastnameError;
        firePropertyChanged("ordererLastnameError");
    }

    public String getOrdererEmailError() {
        return ordererEmailError;
    }

    public void setOrdererEmailError(String ordererEmailError) {
        this.ordererEmailError = ordererEmailError;
        firePropertyChanged("ordererEmailError");
    }

    public String getOrdererPhoneError() {
        return ordererPhoneError;
    }

    public void setOrdererPhoneError(String ordererPhoneError) {
        this.ordererPhoneError = ordererPhoneError;

        firePropertyChanged("ordererPhoneError");
    }

    public String getProfileNameError() {
        return profileNameError;
    }

    public void setProfileNameError(String profileNameError) {
        this.profileNameError = profileNameError;

        firePropertyChanged("profileNameError");
    }

    public String getCcNumberError() {
        return ccNumberError;
    }

    public void setCcNumberError(String ccNumberError) {
        this.ccNumberError = ccNumberError;

        firePropertyChanged("ccNumberError");
    }

    public String getCcTypeError() {
        return ccTypeError;
    }

    public void setCcTypeError(String ccTypeError) {
        this.ccTypeError = ccTypeError;

        firePropertyChanged("ccTypeError");
    }

    public String getCcOwnerError() {
        return ccOwnerError;
    }

    public void setCcOwnerError(String ccOwnerError) {
        this.ccOwnerError = ccOwnerError;

        firePropertyChanged("ccOwnerError");
    }

    public String getCcValidUntilError() {
        return ccValidUntilError;
    }

    public void setCcValidUntilError(String ccValidUntilError) {
        this.ccValidUntilError = ccValidUntilError;

        firePropertyChanged("ccValidUntilError");
    }

    public boolean isConfirmationSmsNumberEnabled() {
        return confirmationSmsNumberEnabled;
    }

    public void setConfirmationSmsNumberEnabled(boolean confirmationSmsNumberEnabled) {
        this.confirmationSmsNumberEnabled = confirmationSmsNumberEnabled;
        firePropertyChanged("confirmationSmsNumberEnabled");
    }

    public boolean isConfirmationEmailAddressEnabled() {
        return confirmationEmailAddressEnabled;
    }

    public void setConfirmationEmailAddressEnabled(boolean confirmationEmailAddressEnabled) {
        this.confirmationEmailAddressEnabled = confirmationEmailAddressEnabled;
        firePropertyChanged("confirmationEmailAddressEnabled");
    }

    public boolean isShowingProgress() {
        return showingProgress;
    }

    public void setShowingProgress(boolean showingProgress) {
        this.showingProgress = showingProgress;
        firePropertyChanged("showingProgress");
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
        firePropertyChanged("profileId");
    }

    public void setIsDefaultProfile(boolean isDefaultProfile) {
        this.isDefaultProfile = isDefaultProfile;
        firePropertyChanged("isDefaultProfile");
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        // A rename marks both the general edit flag and profileNameChanged, and validate uses the
        // latter for its card-number rule. A blank name does not set an error here; only validate
        // does that.
        if (valuesDiffer(this.profileName, profileName)) {
            profileNameChanged = true;
            dataEdited = true;
        }

        this.profileName = profileName;
        firePropertyChanged("profileName");

        if (!isBlank(profileName)) {
            setProfileNameError(null);
        }
    }

    public String getOrdererFirstname() {
        return ordererFirstname;
    }

    public void setOrdererFirstname(String ordererFirstname) {
        if (valuesDiffer(this.ordererFirstname, ordererFirstname)) {
            dataEdited = true;
        }

        this.ordererFirstname = ordererFirstname;
        firePropertyChanged("ordererFirstname");
    }

    public String getOrdererLastname() {
        return ordererLastname;
    }

    public void setOrdererLastname(String ordererLastname) {
        if (valuesDiffer(this.ordererLastname, ordererLastname)) {
            dataEdited = true;
        }

        this.ordererLastname = ordererLastname;
        firePropertyChanged("ordererLastname");
    }

    public String getOrdererEmail() {
        return ordererEmail;
    }

    public void setOrdererEmail(String ordererEmail) {
        if (valuesDiffer(this.ordererEmail, ordererEmail)) {
            dataEdited = true;
        }

        this.ordererEmail = ordererEmail;
        firePropertyChanged("ordererEmail");
    }

    public String getOrdererPhone() {
        return ordererPhone;
    }

    public void setOrdererPhone(String ordererPhone) {
        if (valuesDiffer(this.ordererPhone, ordererPhone)) {
            dataEdited = true;
        }

        this.ordererPhone = ordererPhone;
        firePropertyChanged("ordererPhone");
    }

    public String getGuestFirstname() {
        return guestFirstname;
    }

    public void setGuestFirstname(String guestFirstname) {
        if (valuesDiffer(this.guestFirstname, guestFirstname)) {
            dataEdited = true;
        }

        this.guestFirstname = guestFirstname;
        firePropertyChanged("guestFirstname");
    }

    public String getGuestLastName() {
        return guestLastName;
    }

    public void setGuestLastName(String guestLastName) {
        if (valuesDiffer(this.guestLastName, guestLastName)) {
            dataEdited = true;
        }

        this.guestLastName = guestLastName;
        firePropertyChanged("guestLastName");
    }

    public String getBillingCompany() {
        return billingCompany;
    }

    public void setBillingCompany(String billingCompany) {
        if (valuesDiffer(this.billingCompany, billingCompany)) {
            dataEdited = true;
        }

        this.billingCompany = billingCompany;
        firePropertyChanged("billingCompany");
    }

    public String getBillingFirstname() {
        return billingFirstname;
    }

    public void setBillingFirstname(String billingFirstname) {
        if (valuesDiffer(this.billingFirstname, billingFirstname)) {
            dataEdited = true;
        }

        this.billingFirstname = billingFirstname;
        firePropertyChanged("billingFirstname");
    }

    public String getBillingLastname() {
        return billingLastname;
    }

    public void setBillingLastname(String billingLastname) {
        if (valuesDiffer(this.billingLastname, billingLastname)) {
            dataEdited = true;
        }

        this.billingLastname = billingLastname;
        firePropertyChanged("billingLastname");
    }

    public String getBillingStreet() {
        return billingStreet;
    }

    public void setBillingStreet(String billingStreet) {
        if (valuesDiffer(this.billingStreet, billingStreet)) {
            dataEdited = true;
        }

        this.billingStreet = billingStreet;
        firePropertyChanged("billingStreet");
    }

    public String getBillingZip() {
        return billingZip;
    }

    public void setBillingZip(String billingZip) {
        if (valuesDiffer(this.billingZip, billingZip)) {
            dataEdited = true;
        }

        this.billingZip = billingZip;
        firePropertyChanged("billingZip");
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        // Re-entering the number raises all three flags. This is what allows saveProfile to
        // include card data at all.
        if (valuesDiffer(this.ccNumber, ccNumber)) {
            ccNumberChanged = true;
            ccFieldsChanged = true;
            dataEdited = true;
        }

        this.ccNumber = ccNumber;
        firePropertyChanged("ccNumber");
    }

    public String getCcType() {
        return ccType;
    }

    public void setCcType(String ccType) {
        if (valuesDiffer(this.ccType, ccType)) {
            ccFieldsChanged = true;
            dataEdited = true;
        }

        this.ccType = ccType;
        firePropertyChanged("ccType");
        // The type error is cleared on every call, even when the value is unchanged or blank.
        setCcTypeError(null);
    }

    public String getCcValidUntil() {
        return ccValidUntil;
    }

    public void setCcValidUntil(String ccValidUntil) {
        if (valuesDiffer(this.ccValidUntil, ccValidUntil)) {
            ccFieldsChanged = true;
            dataEdited = true;
        }

        this.ccValidUntil = ccValidUntil;
        firePropertyChanged("ccValidUntil");
        // The valid-until error is cleared on every call, even when the value is unchanged or
        // blank.
        setCcValidUntilError(null);
    }

    public String getWishes() {
        return wishes;
    }

    public void setWishes(String wishes) {
        if (valuesDiffer(this.wishes, wishes)) {
            dataEdited = true;
        }

        this.wishes = wishes;
        firePropertyChanged("wishes");
    }

    public boolean isConfirmationSms() {
        return confirmationSms;
    }

    public void setConfirmationSms(boolean confirmationSms) {
        // Turning SMS confirmation off also empties a non-blank number. That inner call comes back
        // here while the stored flag is still true, runs once more with a blank number, and stops.
        // For example, with the number "123" and the flag switched off, the number becomes "", and
        // the flag and its enabled state end up false.
        if (differ(this.confirmationSms, confirmationSms)) {
            dataEdited = true;

            if (!isBlank(getConfirmationSmsNumber()) && !confirmationSms) {
                setConfirmationSmsNumber("");
            }
        }

        this.confirmationSms = confirmationSms;
        firePropertyChanged("confirmationSms");

        setConfirmationSmsNumberEnabled(confirmationSms);
    }

    public String getConfirmationSmsNumber() {
        return confirmationSmsNumber;
    }

    public void setConfirmationSmsNumber(String confirmationSmsNumber) {
        if (valuesDiffer(this.confirmationSmsNumber, confirmationSmsNumber)) {
            dataEdited = true;
        }

        this.confirmationSmsNumber = confirmationSmsNumber;
        firePropertyChanged("confirmationSmsNumber");
        // Typing a number turns SMS confirmation on, and clearing it turns confirmation off.
        // Because the number is set before this call, switching the flag off with an empty number
        // does not recurse any further.
        setConfirmationSms(!isBlank(confirmationSmsNumber));
    }

    public boolean isConfirmationMail() {
        return confirmationMail;
    }

    public void setConfirmationMail(boolean confirmationMail) {
        // This follows the same rule as setConfirmationSms. Unchecking the box with an address
        // present empties the address, and the nested call ends once the address is blank.
        if (differ(this.confirmationMail, confirmationMail)) {
            dataEdited = true;

            if (!isBlank(getConfirmationEmailAddress()) && !confirmationMail) {
                setConfirmationEmailAddress("");
            }
        }

        this.confirmationMail = confirmationMail;
        firePropertyChanged("confirmationMail");
        setConfirmationEmailAddressEnabled(confirmationMail);
    }

    public String getConfirmationEmailAddress() {
        return confirmationEmailAddress;
    }

    public void setConfirmationEmailAddress(String confirmationEmailAddress) {
        if (valuesDiffer(this.confirmationEmailAddress, confirmationEmailAddress)) {
            dataEdited = true;
        }

        this.confirmationEmailAddress = confirmationEmailAddress;
        firePropertyChanged("confirmationEmailAddress");
        // A non-blank address switches mail confirmation on, and a blank one switches it off.
        setConfirmationMail(!isBlank(confirmationEmailAddress));
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        if (valuesDiffer(this.billingCity, billingCity)) {
            dataEdited = true;
        }

        this.billingCity = billingCity;
        firePropertyChanged("billingCity");
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public void setBillingCountry(String billingCountry) {
        if (valuesDiffer(this.billingCountry, billingCountry)) {
            dataEdited = true;
        }

        this.billingCountry = billingCountry;
        firePropertyChanged("billingCountry");
    }

    public String getCcOwner() {
        return ccOwner;
    }

    public void setCcOwner(String ccOwner) {
        if (valuesDiffer(this.ccOwner, ccOwner)) {
            ccFieldsChanged = true;
            dataEdited = true;
        }

        this.ccOwner = ccOwner;
        firePropertyChanged("ccOwner");
    }

    private static boolean isBlank(String s) {
        // A string of only whitespace, such as "  ", counts as blank, and so does null.
        return s == null || s.trim().length() <= 0;
    }

    static boolean valuesDiffer(String string1, String string2) {
        // Null against null gives false, and null against "" gives true, so loading an empty
        // string into a null field counts as an edit. Two non-null strings are compared
        // case-sensitively with equals.
        boolean diff = true;

        if ((string1 == null && string2 == null) ||
                (string1 != null && string2 != null)) {
            if (string1 == null) {
                diff = false;
            } else {
                diff = !string1.equals(string2);
            }
        }

        return diff;
    }

    private static boolean differ(boolean a, boolean b) {
        return a != b;
    }

}
