/*
 * Holds the booking-confirmation settings of a reservation profile: an optional email address and
 * an optional SMS number, each switched by a checkbox. Annotated getters and setters tie the
 * fields to view ids and property names, and each setter fires notifyPropertyChanged so bound
 * views refresh. loadFromProfile fills the fields and works out both checkbox states from them,
 * and saveToProfile writes them back. isDataChanged compares them with a profile, and isInfoValid
 * checks only the email format. Turning the stored SMS string into a PhoneModel is left to the
 * PhoneNumberTransformer held in value.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.confirmation;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.widget.PhoneModel;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfilesPresentationModel;

import unnamed.BindingAnnotations;
import unnamed.EmailValidator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.StringUtils;

public final class BookingConfirmationPresentationModel extends BaseReservationProfilesPresentationModel<BookingConfirmationPresentationModel.PhoneNumberTransformer> {

    public String confirmationEmailAddress;
    /**
     * Starts as an empty PhoneModel, so getFullNumber can be called in load, save and compare
     * without a null check. setConfirmationSmsNumber rejects null.
     */
    public PhoneModel confirmationSmsNumber = new PhoneModel();
    public boolean isConfirmationSmsEnabled;
    public boolean isConfirmationMailEnabled;
    /**
     * Error text shown on the email layout. Null clears it.
     */
    public String emailError;

    public BookingConfirmationPresentationModel() {
    }

    /**
     * The error is published as "confirmationEmailAddressError", a different name from the field.
     * setEmailError must therefore notify exactly that string.
     */
    @BindingAnnotations.ErrorBinding(id = R.id.email_input_layout, property = "confirmationEmailAddressError")
    public final String getEmailError() {
        return this.emailError;
    }

    @BindingAnnotations.ErrorBinding(id = R.id.email_input_layout, property = "confirmationEmailAddressError")
    public final void setEmailError(String emailError) {
        this.emailError = emailError;
        notifyPropertyChanged("confirmationEmailAddressError");
    }

    @BindingAnnotations.TextBinding(id = R.id.confirmation_email_input, property = "confirmationEmailAddress")
    public final String getConfirmationEmailAddress() {
        return this.confirmationEmailAddress;
    }

    @BindingAnnotations.TextBinding(id = R.id.confirmation_email_input, property = "confirmationEmailAddress")
    public final void setConfirmationEmailAddress(String confirmationEmailAddress) {
        this.confirmationEmailAddress = confirmationEmailAddress;
        notifyPropertyChanged("confirmationEmailAddress");
    }

    /**
     * Email field visibility follows the mail checkbox. setConfirmationMailEnabled notifies
     * "emailFieldVisible", which makes the view read this getter again.
     */
    @BindingAnnotations.VisibilityBinding(id = R.id.email_input_layout, property = "emailFieldVisible")
    public final boolean isConfirmationEmailAddressSectionEnabled() {
        return this.isConfirmationMailEnabled;
    }

    public final PhoneModel getConfirmationSmsNumber() {
        return this.confirmationSmsNumber;
    }

    public final void setConfirmationSmsNumber(PhoneModel confirmationSmsNumber) {
        Intrinsics.checkNotNullParameter(confirmationSmsNumber, "confirmationSmsNumber");
        this.confirmationSmsNumber = confirmationSmsNumber;
        notifyPropertyChanged("confirmationSmsNumber");
    }

    @BindingAnnotations.CheckedBinding(id = R.id.confirmation_sms_checkbox, property = "confirmationSmsEnabled")
    public final boolean isConfirmationSmsEnabled() {
        return this.isConfirmationSmsEnabled;
    }

    /**
     * Notifies both the checkbox and the container's visibility. Clearing the box also swaps in an
     * empty PhoneModel, so saveToProfile then writes that empty model's full number instead of the
     * old one.
     */
    @BindingAnnotations.CheckedBinding(id = R.id.confirmation_sms_checkbox, property = "confirmationSmsEnabled")
    public final void setConfirmationSmsEnabled(boolean isConfirmationSmsEnabled) {
        this.isConfirmationSmsEnabled = isConfirmationSmsEnabled;
        notifyPropertyChanged("confirmationSmsEnabled");
        notifyPropertyChanged("phoneFieldVisible");
        if (!isConfirmationSmsEnabled) {
            setConfirmationSmsNumber(new PhoneModel());
        }
    }

    @BindingAnnotations.VisibilityBinding(id = R.id.confirmation_sms_container, property = "phoneFieldVisible")
    public final boolean isConfirmationPhoneSectionEnabled() {
        return this.isConfirmationSmsEnabled;
    }

    @BindingAnnotations.CheckedBinding(id = R.id.confirmation_mail_checkbox, property = "confirmationMailEnabled")
    public final boolean isConfirmationMailEnabled() {
        return this.isConfirmationMailEnabled;
    }

    /**
     * Unchecking sets the address to null. With mail off, saveToProfile stores null and
     * isInfoValid passes.
     */
    @BindingAnnotations.CheckedBinding(id = R.id.confirmation_mail_checkbox, property = "confirmationMailEnabled")
    public final void setConfirmationMailEnabled(boolean isConfirmationMailEnabled) {
        this.isConfirmationMailEnabled = isConfirmationMailEnabled;
        notifyPropertyChanged("confirmationMailEnabled");
        notifyPropertyChanged("emailFieldVisible");
        if (!isConfirmationMailEnabled) {
            setConfirmationEmailAddress(null);
        }
    }

    @Override
    public void loadFromProfile(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        // The email is set before the mail flag is worked out from it. Example: a profile address
        // of "" makes the flag false, and setConfirmationMailEnabled(false) then resets the
        // address to null.
        setConfirmationEmailAddress(profile.getConfirmationEmailAddress());
        PhoneModel phoneModel;
        PhoneNumberTransformer hostNonNull = this.value;
        // An empty PhoneModel is used when no transformer is set yet (the fragment has not called
        // setValue) or when it returns null. That empty model then leaves the SMS checkbox off
        // below.
        if (hostNonNull == null || (phoneModel = hostNonNull.transformFullPhoneNumberToModel(profile.getConfirmationSmsNumber())) == null) {
            phoneModel = new PhoneModel();
        }
        setConfirmationSmsNumber(phoneModel);
        setConfirmationMailEnabled(!StringUtils.isEmpty(this.confirmationEmailAddress));
        // The flag comes from the converted model, not the raw profile string. An empty number
        // disables the box, which in turn swaps in a new empty PhoneModel.
        setConfirmationSmsEnabled(!StringUtils.isEmpty(this.confirmationSmsNumber.getFullNumber()));
    }

    @Override
    public void saveToProfile(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        profile.setConfirmationSmsNumber(this.confirmationSmsNumber.getFullNumber());
        profile.setConfirmationEmailAddress(this.confirmationEmailAddress);
    }

    @Override
    public boolean isInfoValid() {
        // Only a non-blank address is checked, so null, "" or "   " pass and clear any earlier
        // error. A non-blank address like "abc" fails EmailValidator, gets the invalid-email text
        // through host, and makes this return false.
        String confirmationEmailAddress = this.confirmationEmailAddress;
        if (confirmationEmailAddress != null && !StringsKt.isBlank(confirmationEmailAddress)
                && !EmailValidator.isValid(this.confirmationEmailAddress)) {
            setEmailError(host.getString(R.string.edit_profile_error_email_invalid));
            return false;
        }
        setEmailError(null);
        return true;
    }

    @Override
    public boolean isDataChanged(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        // Reports a change when either the email or the SMS full number differs from the profile.
        // The checkbox states are not compared on their own.
        return !StringUtils.equals(this.confirmationEmailAddress, profile.getConfirmationEmailAddress()) || !StringUtils.equals(this.confirmationSmsNumber.getFullNumber(), profile.getConfirmationSmsNumber());
    }

    /**
     * Implemented by the fragment and installed through setValue. It turns a stored full number
     * into the PhoneModel the phone view needs.
     */
    public interface PhoneNumberTransformer {

        PhoneModel transformFullPhoneNumberToModel(String fullPhoneNumber);
    }
}
