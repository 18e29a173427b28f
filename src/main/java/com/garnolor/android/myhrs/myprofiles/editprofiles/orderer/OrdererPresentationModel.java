/*
 * Holds the orderer part of a reservation profile: profile name, first and last name, email and
 * phone, each with its own error text. Annotated getters and setters bind these to input and
 * layout ids, and each setter fires notifyPropertyChanged under the name used in its annotation.
 * loadFromProfile copies the profile in, converting the phone string through the OrdererCallbacks
 * held in value. saveToProfile writes the fields back, isDataChanged compares them field by field,
 * and isInfoValid marks every missing or malformed field. Profile-name changes are passed to the
 * callbacks so the host can track the old and current name.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.orderer;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.widget.PhoneModel;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfilesPresentationModel;

import unnamed.BindingAnnotations;
import unnamed.EmailValidator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.StringUtils;

public final class OrdererPresentationModel extends BaseReservationProfilesPresentationModel<OrdererPresentationModel.OrdererCallbacks> {

    public String ordererFirstname;
    public String ordererLastname;
    /**
     * Starts as an empty PhoneModel, so getNumber and getFullNumber can be called before any load.
     * setOrdererPhone rejects null.
     */
    public PhoneModel ordererPhone = new PhoneModel();
    public String ordererEmail;
    public String profileName;

    /**
     * Error texts for the input layouts. Null means no error is shown.
     */
    public String profileNameError;
    public String ordererFirstnameError;
    public String ordererLastnameError;
    public String ordererPhoneError;
    public String ordererEmailError;

    public OrdererPresentationModel() {
    }

    @BindingAnnotations.TextBinding(id = R.id.orderer_first_name_input, property = "ordererFirstname")
    public final String getOrdererFirstname() {
        return this.ordererFirstname;
    }

    @BindingAnnotations.TextBinding(id = R.id.orderer_first_name_input, property = "ordererFirstname")
    public final void setOrdererFirstname(String ordererFirstname) {
        this.ordererFirstname = ordererFirstname;
        notifyPropertyChanged("ordererFirstname");
    }

    @BindingAnnotations.TextBinding(id = R.id.orderer_last_name_input, property = "ordererLastname")
    public final String getOrdererLastname() {
        return this.ordererLastname;
    }

    @BindingAnnotations.TextBinding(id = R.id.orderer_last_name_input, property = "ordererLastname")
    public final void setOrdererLastname(String ordererLastname) {
        this.ordererLastname = ordererLastname;
        notifyPropertyChanged("ordererLastname");
    }

    @BindingAnnotations.TextBinding(id = R.id.orderer_email_input, property = "ordererEmail")
    public final String getOrdererEmail() {
        return this.ordererEmail;
    }

    @BindingAnnotations.TextBinding(id = R.id.orderer_email_input, property = "ordererEmail")
    public final void setOrdererEmail(String ordererEmail) {
        this.ordererEmail = ordererEmail;
        notifyPropertyChanged("ordererEmail");
    }

    public final PhoneModel getOrdererPhone() {
        return this.ordererPhone;
    }

    public final void setOrdererPhone(PhoneModel ordererPhone) {
        Intrinsics.checkNotNullParameter(ordererPhone, "ordererPhone");
        this.ordererPhone = ordererPhone;
        notifyPropertyChanged("ordererPhone");
    }

    @BindingAnnotations.TextBinding(id = R.id.profile_name_input, property = "profileName")
    public final String getProfileName() {
        return this.profileName;
    }

    /**
     * Besides notifying the binding, each change goes to profileNameUpdated when callbacks are
     * set. This covers both user edits and loadFromProfile.
     */
    @BindingAnnotations.TextBinding(id = R.id.profile_name_input, property = "profileName")
    public final void setProfileName(String profileName) {
        this.profileName = profileName;
        notifyPropertyChanged("profileName");
        OrdererCallbacks it = this.value;
        if (it != null) {
            it.profileNameUpdated(profileName);
        }
    }

    @BindingAnnotations.ErrorBinding(id = R.id.first_name_input_layout, property = "ordererFirstnameError")
    public final String getOrdererFirstnameError() {
        return this.ordererFirstnameError;
    }

    @BindingAnnotations.ErrorBinding(id = R.id.first_name_input_layout, property = "ordererFirstnameError")
    public final void setOrdererFirstnameError(String ordererFirstnameError) {
        this.ordererFirstnameError = ordererFirstnameError;
        notifyPropertyChanged("ordererFirstnameError");
    }

    @BindingAnnotations.ErrorBinding(id = R.id.last_name_input_layout, property = "ordererLastnameError")
    public final String getOrdererLastnameError() {
        return this.ordererLastnameError;
    }

    @BindingAnnotations.ErrorBinding(id = R.id.last_name_input_layout, property = "ordererLastnameError")
    public final void setOrdererLastnameError(String ordererLastnameError) {
        this.ordererLastnameError = ordererLastnameError;
        notifyPropertyChanged("ordererLastnameError");
    }

    @BindingAnnotations.ErrorBinding(id = R.id.email_input_layout, property = "ordererEmailError")
    public final String getOrdererEmailError() {
        return this.ordererEmailError;
    }

    @BindingAnnotations.ErrorBinding(id = R.id.email_input_layout, property = "ordererEmailError")
    public final void setOrdererEmailError(String ordererEmailError) {
        this.ordererEmailError = ordererEmailError;
        notifyPropertyChanged("ordererEmailError");
    }

    @BindingAnnotations.ErrorBinding(id = R.id.phone_input_layout, property = "ordererPhoneError")
    public final String getOrdererPhoneError() {
        return this.ordererPhoneError;
    }

    @BindingAnnotations.ErrorBinding(id = R.id.phone_input_layout, property = "ordererPhoneError")
    public final void setOrdererPhoneError(String ordererPhoneError) {
        this.ordererPhoneError = ordererPhoneError;
        notifyPropertyChanged("ordererPhoneError");
    }

    @BindingAnnotations.ErrorBinding(id = R.id.profile_name_input_layout, property = "profileNameError")
    public final String getProfileNameError() {
        return this.profileNameError;
    }

    @BindingAnnotations.ErrorBinding(id = R.id.profile_name_input_layout, property = "profileNameError")
    public final void setProfileNameError(String profileNameError) {
        this.profileNameError = profileNameError;
        notifyPropertyChanged("profileNameError");
    }

    @Override
    public boolean isDataChanged(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        // Any one differing field makes this true. The phone is compared by its full number
        // against the stored string, so a model whose full number equals the profile's phone
        // counts as unchanged.
        return !StringUtils.equals(this.profileName, profile.getProfileName()) || !StringUtils.equals(this.ordererFirstname, profile.getOrdererFirstName()) || !StringUtils.equals(this.ordererLastname, profile.getOrdererLastName()) || !StringUtils.equals(this.ordererEmail, profile.getOrdererEmail()) || !StringUtils.equals(this.ordererPhone.getFullNumber(), profile.getOrdererPhone());
    }

    @Override
    public boolean isInfoValid() {
        boolean valid = true;
        // All five errors are cleared first, so corrected fields lose stale messages. Every check
        // then runs without returning early, so all problems show at once. Example: a blank
        // profile name plus an invalid email sets two errors and returns false.
        setProfileNameError(null);
        setOrdererFirstnameError(null);
        setOrdererLastnameError(null);
        setOrdererEmailError(null);
        setOrdererPhoneError(null);
        if (this.profileName == null || StringsKt.isBlank(this.profileName)) {
            setProfileNameError(host.getString(R.string.edit_profile_error_profile_name_required));
            valid = false;
        }
        if (this.ordererFirstname == null || StringsKt.isBlank(this.ordererFirstname)) {
            setOrdererFirstnameError(host.getString(R.string.edit_profile_error_orderer_first_name_required));
            valid = false;
        }
        if (this.ordererLastname == null || StringsKt.isBlank(this.ordererLastname)) {
            setOrdererLastnameError(host.getString(R.string.edit_profile_error_orderer_last_name_required));
            valid = false;
        }
        // Email is both required and format-checked. The invalid-format text appears only for a
        // non-blank address.
        if (this.ordererEmail == null || StringsKt.isBlank(this.ordererEmail)) {
            setOrdererEmailError(host.getString(R.string.edit_profile_error_orderer_email_required));
            valid = false;
        } else if (!EmailValidator.isValid(this.ordererEmail)) {
            setOrdererEmailError(host.getString(R.string.edit_profile_error_orderer_email_invalid));
            valid = false;
        }
        // Presence is checked on getNumber, not on the full number used when saving and comparing.
        String number = this.ordererPhone.getNumber();
        if (number == null || StringsKt.isBlank(number)) {
            setOrdererPhoneError(host.getString(R.string.edit_profile_error_orderer_phone_required));
            valid = false;
        }
        return valid;
    }

    @Override
    public void loadFromProfile(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        // setProfileName here already reports the loaded name through profileNameUpdated, before
        // setInitialProfileName runs below.
        setProfileName(profile.getProfileName());
        setOrdererFirstname(profile.getOrdererFirstName());
        setOrdererLastname(profile.getOrdererLastName());
        setOrdererEmail(profile.getOrdererEmail());
        PhoneModel phoneModel;
        OrdererCallbacks hostNonNull = this.value;
        // An empty PhoneModel is set when the fragment is not yet the value or when conversion
        // returns null. That empty model then fails the phone-required check in isInfoValid.
        if (hostNonNull == null || (phoneModel = hostNonNull.transformPhoneNumber(profile.getOrdererPhone())) == null) {
            phoneModel = new PhoneModel();

        }
        setOrdererPhone(phoneModel);
        // Reports the name just loaded as the initial one. The fragment stores it as
        // ProfileNameChecker's old name.
        OrdererCallbacks callbacks = this.value;
        if (callbacks != null) {
            callbacks.setInitialProfileName(this.profileName);
        }
    }

    @Override
    public void saveToProfile(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        profile.setProfileName(this.profileName);
        profile.setOrdererFirstName(this.ordererFirstname);
        profile.setOrdererLastName(this.ordererLastname);
        // The phone is saved as its full number, the same form loadFromProfile converts from.
        profile.setOrdererPhone(this.ordererPhone.getFullNumber());
        profile.setOrdererEmail(this.ordererEmail);
    }

    /**
     * Implemented by OrdererFragment and installed through setValue in its bindViewsToModel.
     */
    public interface OrdererCallbacks {

        void setInitialProfileName(String profileName);

        void profileNameUpdated(String profileName);

        PhoneModel transformPhoneNumber(String phoneNumber);
    }
}
