/*
 * Holds the editable city tax details of a guest card: a company address plus a tax id with its
 * fiscal authority. loadData copies them once from the user's city tax address and city tax
 * objects, skipping whichever is absent, and then reports that initialization is done. hasChanges
 * compares the fields with the user's objects, or with an empty form when there is no user;
 * validate accepts any input; saveTo writes new address and city tax objects back into the user.
 * Each setter notifies its property name so bound views refresh.
 */
package com.garnolor.android.velsarel.guestcard.taxform;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.velsarel.model.VelsarelAddress;
import com.garnolor.android.velsarel.model.VelsarelCityTax;
import com.garnolor.android.velsarel.model.VelsarelUser;

import unnamed.ListUtils;
import unnamed.UserDataEditor;

public class GuestCardTaxPresentationModel extends PresentationModel implements UserDataEditor {

    private String companyName;
    private String street;
    private String zipCode;
    private String city;
    private String countryCode;
    private String taxID;
    private String fiscalAuthority;

    private boolean wasDataInitialized;

    String getCompanyName() {
        return companyName;
    }

    void setCompanyName(String name) {
        this.companyName = name;
        notifyPropertyChanged("companyName");
    }

    String getStreet() {
        return street;
    }

    void setStreet(String street) {
        this.street = street;
        notifyPropertyChanged("street");
    }

    String getZipCode() {
        return zipCode;
    }

    void setZipCode(String zipCode) {
        this.zipCode = zipCode;
        notifyPropertyChanged("zipCode");
    }

    String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
        notifyPropertyChanged("city");
    }

    String getCountryCode() {
        return countryCode;
    }

    void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        // Notified as "country" rather than "countryCode"; the fragment binds the spinner to that
        // name.
        notifyPropertyChanged("country");
    }

    String getTaxId() {
        return taxID;
    }

    void setTaxId(String taxId) {
        this.taxID = taxId;
        // Notified as "taxID", matching the name the fragment binds to.
        notifyPropertyChanged("taxID");
    }

    String getFiscalAuthority() {
        return fiscalAuthority;
    }

    void setFiscalAuthority(String fiscalAuthority) {
        this.fiscalAuthority = fiscalAuthority;
        notifyPropertyChanged("fiscalAuthority");
    }

    /**
     * All seven fields must be empty for the form to count as blank.
     */
    private boolean isTaxDetailsEmpty() {
        return isCompanyAddressEmpty() &&
                ListUtils.isEmpty(taxID) &&
                ListUtils.isEmpty(fiscalAuthority);
    }

    private boolean isCompanyAddressEmpty() {
        return ListUtils.isEmpty(companyName) &&
                ListUtils.isEmpty(street) &&
                ListUtils.isEmpty(zipCode) &&
                ListUtils.isEmpty(city) &&
                ListUtils.isEmpty(countryCode);
    }

    @Override
    public void loadData(VelsarelUser user, MyHrsProfile profile) {
        // Runs only once, so a later call does not overwrite edits in progress.
        if (!wasDataInitialized) {
            final VelsarelAddress cityTaxAddress = user.getCityTaxAddress();
            // When the user has no city tax address, the five address fields keep their current
            // values.
            if (cityTaxAddress != null) {
                setCompanyName(cityTaxAddress.getCompanyName());
                setStreet(cityTaxAddress.getStreet());
                setZipCode(cityTaxAddress.getZipCode());
                setCity(cityTaxAddress.getCity());
                setCountryCode(cityTaxAddress.getCountryCode());
            }
            final VelsarelCityTax cityTax = user.getCityTax();
            if (cityTax != null) {
                setTaxId(cityTax.getTaxId());
                setFiscalAuthority(cityTax.getFiscalAuthority());
            }
            markDataInitialized();
        }
    }

    private void markDataInitialized() {
        wasDataInitialized = true;
        // The fragment's progress indicator is bound to this property name.
        notifyPropertyChanged("PROPERTY_DATA_INITIALIZED");
    }

    @Override
    public boolean hasChanges(VelsarelUser user) {
        if (user == null) {
            // Without a stored user, any non-empty field counts as a change.
            return !isTaxDetailsEmpty();
        }

        return isAddressModified(user.getCityTaxAddress()) || isTaxModified(user.getCityTax());
    }

    private boolean isAddressModified(VelsarelAddress address) {
        if (address == null) {
            // With no stored address, only a non-empty company name or address field counts as a
            // change.
            return !isCompanyAddressEmpty();
        }

        return !(ListUtils.isEqual(address.getCompanyName(), getCompanyName())
                && ListUtils.isEqual(address.getStreet(), getStreet())
                && ListUtils.isEqual(address.getZipCode(), getZipCode())
                && ListUtils.isEqual(address.getCity(), getCity())
                && ListUtils.isEqual(address.getCountryCode(), getCountryCode()));

    }

    private boolean isTaxModified(VelsarelCityTax tax) {
        if (tax == null) {
            // With no stored tax record, a change means at least one of the two tax fields is
            // filled.
            return !ListUtils.isEmpty(getTaxId()) || !ListUtils.isEmpty(getFiscalAuthority());
        }

        return !ListUtils.isEqual(tax.getTaxId(), getTaxId()) || !ListUtils.isEqual(tax.getFiscalAuthority(), getFiscalAuthority());
    }

    @Override
    public boolean validate() {
        // No field is required, so the form always passes.
        return true;
    }

    @Override
    public void saveTo(VelsarelUser user) {
        // New objects are built on each call and replace the user's, even when every field is
        // empty.
        VelsarelAddress address = new VelsarelAddress();
        address.setCompanyName(getCompanyName());
        address.setStreet(getStreet());
        address.setZipCode(getZipCode());
        address.setCity(getCity());
        address.setCountryCode(getCountryCode());

        user.setCityTaxAddress(address);

        VelsarelCityTax ct = new VelsarelCityTax();
        ct.setTaxId(getTaxId());
        ct.setFiscalAuthority(getFiscalAuthority());
        user.setCityTax(ct);
    }

    /**
     * True until loadData has run once.
     */
    public boolean needsInitialization() {
        return !wasDataInitialized;
    }
}
