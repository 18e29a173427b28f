/*
 * Holds the editable state of a guest registration form (gender, names, date of birth,
 * nationality, home address and travel document number) and reports each change by property name
 * so bound views can refresh. loadData fills the fields once from a user. For the date of birth
 * and each empty address field it falls back to the profile's value, then announces that
 * initialization is done. hasChanges compares the current fields with a user, or with an empty
 * form when there is none; validate checks the two name fields; saveTo writes every field back
 * into a user. A view callback opens the date-of-birth picker, and a date format supplied from
 * outside turns the date into text.
 */
package com.garnolor.android.velsarel.guestcard.registrationform;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.velsarel.model.VelsarelAddress;
import com.garnolor.android.velsarel.model.VelsarelTravelDocument;
import com.garnolor.android.velsarel.model.VelsarelUser;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DateOfBirthUtils;
import unnamed.DateUtils;
import unnamed.ListUtils;
import android.util.Pair;
import com.garnolor.android.R;
import unnamed.UserDataEditor;

public class GuestCardRegistrationPresentationModel extends PresentationModel<GuestCardRegistrationPresentationModel.ViewCallback> implements UserDataEditor {

    private int gender;

    private String firstName;
    private String firstNameError;

    private String lastName;
    private String lastNameError;

    private Calendar dateOfBirth;

    private String nationality;

    private String street;
    private String zipCode;
    private String city;
    private String countryCode;

    private String travelDocumentNumber;

    private boolean wasDataInitialized;

    /**
     * Marked transient, so it is left out of Java serialization; formatDateOfBirth yields null
     * until setDateFormat supplies a format.
     */
    private transient DateFormat dateFormat;

    /**
     * Callbacks to the view bound to this presentation model.
     */
    public interface ViewCallback {
        void showDateOfBirthDialog(Calendar date);
    }

    public void setDateFormat(final DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    Integer getGender() {
        return gender;
    }

    /**
     * Only the first part of the pair is kept; the blank first option stands for no gender (-1).
     */
    void onGenderSelected(Pair<Integer, String> genderPair) {
        // The pair's first value is the option's position in getGenderOptions, so shifting by one
        // maps position 0 to -1, position 1 (male) to 0 and position 2 (female) to 1.
        gender = genderPair.first - 1;
        notifyPropertyChanged("gender");
    }

    List<String> getGenderOptions() {
        List<String> options = new ArrayList<>();

        // The blank entry must stay first, because onGenderSelected subtracts one from the chosen
        // position.
        options.add("");
        options.add(host.getString(R.string.Guest_Card_Gender_Male));
        options.add(host.getString(R.string.Guest_Card_Gender_Female));

        return options;
    }

    void setGender(int gender) {
        // -1 means that nothing is selected
        this.gender = gender;
        notifyPropertyChanged("gender");
    }

    String getFirstName() {
        return firstName;
    }

    void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyPropertyChanged("firstName");
    }

    String getFirstNameError() {
        return firstNameError;
    }

    private void setFirstNameError(String firstNameError) {
        this.firstNameError = firstNameError;
        notifyPropertyChanged("firstNameError");
    }

    /**
     * Stores a localized error text when the first name is empty and clears it otherwise, so the
     * bound error view follows each validation pass.
     */
    private boolean validateFirstName() {
        if (ListUtils.isEmpty(firstName)) {
            setFirstNameError(host.getString(R.string.General_Error_FirstName));
            return false;
        } else {
            setFirstNameError(null);
            return true;
        }
    }

    String getLastName() {
        return lastName;
    }

    void setLastName(String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged("lastName");
    }

    String getLastNameError() {
        return lastNameError;
    }

    private void setLastNameError(String lastNameError) {
        this.lastNameError = lastNameError;
        notifyPropertyChanged("lastNameError");
    }

    private boolean validateLastName() {
        if (ListUtils.isEmpty(lastName)) {
            setLastNameError(host.getString(R.string.General_Error_LastName));
            return false;
        } else {
            setLastNameError(null);
            return true;
        }
    }

    String formatDateOfBirth() {
        // Returns null when no date is set or when no format has been supplied yet.
        return (dateOfBirth != null && dateFormat != null) ? dateFormat.format(dateOfBirth.getTime()) : null;
    }

    /**
     * Only drops the date when the shown text is empty; it sends no property change, so bound
     * views are not refreshed by this call.
     */
    void clearDateOfBirthIfEmpty(String date) {
        if (ListUtils.isEmpty(date)) {
            dateOfBirth = null;
        }
    }

    Calendar getDateOfBirth() {
        return dateOfBirth;
    }

    void setDateOfBirth(Calendar dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        notifyPropertyChanged("dateOfBirth");
    }

    /**
     * The user's own date wins; only when it is null is the profile's text value converted with
     * DateOfBirthUtils.
     */
    private void applyDateOfBirth(Calendar dateOfBirth, String stringValue) {
        if (dateOfBirth != null) {
            setDateOfBirth(dateOfBirth);
        } else {
            setDateOfBirth(DateOfBirthUtils.toCalendar(stringValue));
        }
    }

    void openDateOfBirthDialog() {
        // With no date chosen yet, the picker opens on the current date.
        value.showDateOfBirthDialog(dateOfBirth == null ? Calendar.getInstance() : dateOfBirth);
    }

    String getNationality() {
        return nationality;
    }

    void setNationality(String nationality) {
        this.nationality = nationality;
        notifyPropertyChanged("nationality");
    }

    String getStreet() {
        return street;
    }

    void setStreet(String street) {
        this.street = street;
        notifyPropertyChanged("street");
    }

    // Uses the guest card value and falls back to the profile value when it is empty
    private void applyStreet(String street, String streetFromProfile) {
        if (!ListUtils.isEmpty(street)) {
            setStreet(street);
        } else {
            setStreet(streetFromProfile);
        }
    }

    String getZipCode() {
        return zipCode;
    }

    void setZipCode(String zipCode) {
        this.zipCode = zipCode;
        notifyPropertyChanged("zipCode");
    }

    private void applyZipCode(String zipCode, String zipCodeFromProfile) {
        if (!ListUtils.isEmpty(zipCode)) {
            setZipCode(zipCode);
        } else {
            setZipCode(zipCodeFromProfile);
        }
    }

    String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
        notifyPropertyChanged("city");
    }

    private void applyCity(String city, String cityFromProfile) {
        if (!ListUtils.isEmpty(city)) {
            setCity(city);
        } else {
            setCity(cityFromProfile);
        }
    }

    String getCountryCode() {
        return countryCode;
    }

    void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        notifyPropertyChanged("countryCode");
    }

    private void applyCountryCode(String countryCode, String countryCodeFromProfile) {
        if (!ListUtils.isEmpty(countryCode)) {
            setCountryCode(countryCode);
        } else {
            setCountryCode(countryCodeFromProfile);
        }
    }

    String getTravelDocumentNumber() {
        return travelDocumentNumber;
    }

    void setTravelDocumentNumber(String travelDocumentNumber) {
        this.travelDocumentNumber = travelDocumentNumber;
        notifyPropertyChanged("travelDocumentNumber");
    }

    @Override
    public void loadData(VelsarelUser user, MyHrsProfile profile) {
        // Runs only once, so later calls keep whatever the user has typed in the meantime.
        if (!wasDataInitialized) {
            setGender(user.getGender());
            setFirstName(user.getFirstName());
            setLastName(user.getLastName());
            applyDateOfBirth(user.getDateOfBirth(), profile.getDateOfBirth());
            setNationality(user.getNationality());
            applyAddress(user.getAddress(), profile);

            // The travel document number is left untouched when the user has no travel document.
            if (user.getTravelDocument() != null) {
                setTravelDocumentNumber(user.getTravelDocument().getNumber());
            }

            // Sets the flag and notifies PROPERTY_DATA_INITIALIZED, a property name that bound
            // views can observe to learn that loading has finished.
            markDataInitialized();
        }
    }

    private void markDataInitialized() {
        wasDataInitialized = true;
        notifyPropertyChanged("PROPERTY_DATA_INITIALIZED");
    }

    private void applyAddress(VelsarelAddress address, MyHrsProfile profile) {
        // A missing address is replaced by an empty one, so each address field takes its profile
        // value instead.
        if (address == null) {
            address = new VelsarelAddress();
        }

        applyStreet(address.getStreet(), profile.getStreet());
        applyZipCode(address.getZipCode(), profile.getPostalCode());
        applyCity(address.getCity(), profile.getCity());
        // The country comes from the profile's ISO3 country value when the user's own code is
        // empty.
        applyCountryCode(address.getCountryCode(), profile.getIso3Country());
    }

    private boolean isAddressEmpty() {
        return ListUtils.isEmpty(street)
                && ListUtils.isEmpty(zipCode)
                && ListUtils.isEmpty(city)
                && ListUtils.isEmpty(countryCode);
    }

    /**
     * Used only when there is no user to compare against: the form counts as changed as soon as
     * any of these fields holds a value.
     */
    private boolean isFormEmpty() {
        return isAddressEmpty()
                && ListUtils.isEmpty(firstName)
                && ListUtils.isEmpty(lastName)
                && dateOfBirth == null
                && ListUtils.isEmpty(nationality)
                && ListUtils.isEmpty(travelDocumentNumber);
    }

    @Override
    public boolean hasChanges(VelsarelUser user) {
        // Without a stored user, any filled-in field counts as a change.
        if (user == null) {
            return !isFormEmpty();
        }

        return isAddressModified(user.getAddress())
                || isUserModified(user)
                || isTravelDocumentModified(user.getTravelDocument());
    }

    private boolean isAddressModified(VelsarelAddress address) {
        // With no stored address, the address counts as changed only if one of the four fields is
        // non-empty.
        if (address == null) {
            return !isAddressEmpty();
        }

        return !(ListUtils.isEqual(address.getStreet(), getStreet())
                && ListUtils.isEqual(address.getZipCode(), getZipCode())
                && ListUtils.isEqual(address.getCity(), getCity())
                && ListUtils.isEqual(address.getCountryCode(), getCountryCode()));
    }

    private boolean isUserModified(VelsarelUser user) {
        return user.getGender() != getGender()
                || !ListUtils.isEqual(user.getFirstName(), getFirstName())
                || !ListUtils.isEqual(user.getLastName(), getLastName())
                || !ListUtils.isEqual(user.getNationality(), getNationality())
                || isDateOfBirthModified(user.getDateOfBirth());
    }

    private boolean isDateOfBirthModified(Calendar dateOfBirth) {
        // Both sides are reduced to Date objects, null when absent, and compared with
        // DateUtils.isSameDate.
        return !DateUtils.isSameDate(
                dateOfBirth == null ? null : dateOfBirth.getTime(),
                getDateOfBirth() != null ? getDateOfBirth().getTime() : null);
    }

    private boolean isTravelDocumentModified(VelsarelTravelDocument document) {
        // With no stored document, a non-empty number counts as a change.
        if (document == null) {
            return !ListUtils.isEmpty(getTravelDocumentNumber());
        }

        return !ListUtils.isEqual(document.getNumber(), getTravelDocumentNumber());
    }

    @Override
    public boolean validate() {
        // Uses the non-short-circuit & so both validators run and both error messages update in
        // one pass, even when the first name already fails.
        return validateFirstName() & validateLastName();
    }

    @Override
    public void saveTo(VelsarelUser user) {
        // Copies every field as it stands, including empty ones; a gender of -1 is written too.
        user.setGender(this.getGender());
        user.setFirstName(this.getFirstName());
        user.setLastName(this.getLastName());
        user.setDateOfBirth(this.getDateOfBirth());
        user.setNationality(this.getNationality());

        // A fresh address and travel document replace whatever the user held, even when all their
        // fields are empty.
        VelsarelAddress address = new VelsarelAddress();
        address.setStreet(this.getStreet());
        address.setZipCode(this.getZipCode());
        address.setCity(this.getCity());
        address.setCountryCode(this.getCountryCode());
        user.setAddress(address);

        user.setTravelDocument(new VelsarelTravelDocument(this.getTravelDocumentNumber()));
    }

    /**
     * True until loadData has run once.
     */
    public boolean needsInitialization() {
        return !wasDataInitialized;
    }
}
