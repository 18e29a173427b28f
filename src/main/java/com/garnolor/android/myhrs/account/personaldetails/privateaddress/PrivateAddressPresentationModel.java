/*
 * Holds a private address form (street, postal code, city, country and three phone entries) for
 * two-way binding to views, and each setter notifies under its own property constant. loadProfile
 * copies a profile into the form through those setters, so every bound view refreshes. hasChanges
 * later compares the form against a profile to tell whether edits were made. Phone, mobile and fax
 * are PhoneModel pairs of number and country code, compared as a unit by isContactChanged.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.widget.PhoneModel;

import java.util.Locale;

import unnamed.BindingAnnotations.ValueProperty;
import unnamed.BindingAnnotations.Text;
import unnamed.ListUtils;

/**
 * Private address form properties and event handlers.
 */
public class PrivateAddressPresentationModel extends PresentationModel {

    /**
     * These property names are passed to notifyPropertyChanged and named in the binding
     * annotations; a getter and setter pair must share the same constant for its view to update.
     */
    private static final String PROPERTY_PRIVATE_ADDRESS_STREET = "PROPERTY_PRIVATE_ADDRESS_STREET";
    private static final String PROPERTY_PRIVATE_ADDRESS_POSTAL_CODE = "PROPERTY_PRIVATE_ADDRESS_POSTAL_CODE";
    private static final String PROPERTY_PRIVATE_ADDRESS_CITY = "PROPERTY_PRIVATE_ADDRESS_CITY";
    private static final String PROPERTY_PRIVATE_ADDRESS_COUNTRY = "PROPERTY_PRIVATE_ADDRESS_COUNTRY";
    private static final String PROPERTY_PRIVATE_ADDRESS_PHONE = "PROPERTY_PRIVATE_ADDRESS_PHONE";
    private static final String PROPERTY_PRIVATE_ADDRESS_MOBILE = "PROPERTY_PRIVATE_ADDRESS_MOBILE";
    private static final String PROPERTY_PRIVATE_ADDRESS_FAX = "PROPERTY_PRIVATE_ADDRESS_FAX";

    private String street;
    private String zipCode;
    private String city;
    private String country;
    /**
     * These start as empty PhoneModel objects, so hasChanges can read their code and number before
     * any profile is loaded.
     */
    private PhoneModel phone = new PhoneModel();
    private PhoneModel mobile = new PhoneModel();
    private PhoneModel fax = new PhoneModel();

    /**
     * Reads every field from the profile; the country is stored as given and uppercased only when
     * read.
     */
    void loadProfile(MyHrsProfile privateAddress) {
        setCity(privateAddress.getCity());
        setStreet(privateAddress.getStreet());
        setPostalCode(privateAddress.getPostalCode());
        setCountry(privateAddress.getCountry());
        // PhoneModel takes the number first and the country code second.
        setPhone(new PhoneModel(privateAddress.getPhoneNumber(), privateAddress.getPhoneCountryCode()));
        setMobile(new PhoneModel(privateAddress.getMobileNumber(), privateAddress.getMobileCountryCode()));
        setFax(new PhoneModel(privateAddress.getFaxNumber(), privateAddress.getFaxCountryCode()));
    }

    /**
     * Returns true as soon as any field differs; the country side goes through getCountry, so the
     * uppercased form is compared.
     */
    boolean hasChanges(MyHrsProfile privateAddress) {
        return !ListUtils.equal(privateAddress.getCity(), getCity())
                || !ListUtils.equal(privateAddress.getStreet(), getStreet())
                || !ListUtils.equal(privateAddress.getPostalCode(), getPostalCode())
                || !ListUtils.equal(privateAddress.getCountry(), getCountry())
                || isContactChanged(privateAddress.getPhoneCountryCode(), privateAddress.getPhoneNumber(), getPhone().getCountryCode(), getPhone().getNumber())
                || isContactChanged(privateAddress.getMobileCountryCode(), privateAddress.getMobileNumber(), getMobile().getCountryCode(), getMobile().getNumber())
                || isContactChanged(privateAddress.getFaxCountryCode(), privateAddress.getFaxNumber(), getFax().getCountryCode(), getFax().getNumber());
    }

    /**
     * When neither side has a country code, the contact counts as unchanged whatever the numbers
     * are; for example, a profile with an empty code and number "123" against a form with an empty
     * code and number "" gives false. Otherwise, a difference in either the code or the number
     * counts as a change.
     */
    private boolean isContactChanged(String profileCountryCode, String profileNumber, String CountryCode, String number) {
        if (ListUtils.isEmpty(profileCountryCode) && ListUtils.isEmpty(CountryCode)) {
            return false;
        } else {
            return !ListUtils.equal(profileCountryCode, CountryCode) || !ListUtils.equal(profileNumber, number);
        }
    }

    @Text(viewId = 2131297881, property = PROPERTY_PRIVATE_ADDRESS_STREET)
    public String getStreet() {
        return street;
    }

    @Text(viewId = 2131297881, property = PROPERTY_PRIVATE_ADDRESS_STREET)
    public void setStreet(String street) {
        this.street = street;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_STREET);
    }

    @Text(viewId = 2131298034, property = PROPERTY_PRIVATE_ADDRESS_POSTAL_CODE)
    public String getPostalCode() {
        return zipCode;
    }

    @Text(viewId = 2131298034, property = PROPERTY_PRIVATE_ADDRESS_POSTAL_CODE)
    public void setPostalCode(String zipCode) {
        this.zipCode = zipCode;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_POSTAL_CODE);
    }

    @Text(viewId = 2131296620, property = PROPERTY_PRIVATE_ADDRESS_CITY)
    public String getCity() {
        return city;
    }

    @Text(viewId = 2131296620, property = PROPERTY_PRIVATE_ADDRESS_CITY)
    public void setCity(String city) {
        this.city = city;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_CITY);
    }

    public String getCountry() {
        // Locale.US keeps the uppercase mapping independent of the device language, and null stays
        // null.
        return country != null ? country.toUpperCase(Locale.US) : null;
    }

    /**
     * Has no binding annotation; the value comes from loadProfile or other callers and is
     * announced under the country property.
     */
    public void setCountry(String country) {
        this.country = country;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_COUNTRY);
    }

    @ValueProperty(viewId = 2131297916, property = PROPERTY_PRIVATE_ADDRESS_PHONE)
    public PhoneModel getPhone() {
        return phone;
    }

    /**
     * Replaces the whole PhoneModel object rather than editing the current one.
     */
    @ValueProperty(viewId = 2131297916, property = PROPERTY_PRIVATE_ADDRESS_PHONE)
    public void setPhone(PhoneModel phone) {
        this.phone = phone;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_PHONE);
    }

    @ValueProperty(viewId = 2131297272, property = PROPERTY_PRIVATE_ADDRESS_MOBILE)
    public PhoneModel getMobile() {
        return mobile;
    }

    @ValueProperty(viewId = 2131297272, property = PROPERTY_PRIVATE_ADDRESS_MOBILE)
    public void setMobile(PhoneModel mobile) {
        this.mobile = mobile;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_MOBILE);
    }

    @ValueProperty(viewId = 2131296915, property = PROPERTY_PRIVATE_ADDRESS_FAX)
    public PhoneModel getFax() {
        return fax;
    }

    @ValueProperty(viewId = 2131296915, property = PROPERTY_PRIVATE_ADDRESS_FAX)
    public void setFax(PhoneModel fax) {
        this.fax = fax;
        notifyPropertyChanged(PROPERTY_PRIVATE_ADDRESS_FAX);
    }

    public boolean isValid() {
        return true;
    }
}
