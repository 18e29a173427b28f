/*
 * Holds the billing address entered in the booking form (company, first and last name, street, zip
 * code, city, country) with one error text per field except country, and publishes every change as
 * a named property for bound views. Each text setter first checks whether the value really
 * changed; if it did and bookingProfileLoaded is set, it calls the listener held in value. The
 * setter then stores the value, republishes it and the active icon, and clears that field's error.
 * Subclasses define validateFields, and error texts come from host resources. Corporate payment
 * options can make the section read-only or hidden and fill it from a cost-center address.
 */
package com.garnolor.android.reservationmask.billingaddress.presentationmodels;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateBillingAddressHandling;
import com.garnolor.android.common.corporate.dao.CorporateCostCenters;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOptions;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import unnamed.CostCenterAddress;
import unnamed.CostCenterUtils;
import unnamed.StringUtils;

public abstract class BillingAddressBasePresentationModel extends PresentationModel<BillingAddressBasePresentationModel
        .BookingProfileListener> {

    public String company;

    public String country;

    public String firstName;

    public String lastName;

    public String zipCode;

    public String city;

    public String street;

    public String companyError;

    public String zipCodeError;

    public String streetError;

    public String firstNameError;

    public String lastNameError;

    public String cityError;

    /**
     * While true, showBillingAddressSection returns false; within this class it is set only in
     * applyCorporatePaymentOptions.
     */
    public boolean hideBillingAddress;

    /**
     * Every is...Enabled getter returns its negation; within this class it is set only in
     * applyCorporatePaymentOptions.
     */
    public boolean readOnly;

    /**
     * Gate for notifyIfProfileLoaded: while false, field changes do not reach the listener.
     * copyFrom clears it during copying.
     */
    public boolean bookingProfileLoaded;

    public void setBookingProfileLoaded(boolean bookingProfileLoaded) {
        this.bookingProfileLoaded = bookingProfileLoaded;
    }

    public BillingAddressBasePresentationModel() {
    }

    /* Accessors & Mutators */

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_company, property = "billingAddressCompany")
    public String getCompany() {
        return company;
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_company, property = "billingAddressCompany")
    public void setCompany(String company) {
        // The comparison uses the old value, so it has to precede the assignment. This also means
        // the listener is called before the new value is stored. The other text setters follow the
        // same pattern.
        if (!StringUtils.areEqual(this.company, company)) {
            notifyIfProfileLoaded();
        }
        this.company = company;
        notifyPropertyChanged("billingAddressCompany");
        notifyPropertyChanged("showActiveIcon");
        // Any edit clears this field's error, so a stale message disappears as soon as the value
        // changes.
        setCompanyError(null);
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_first_name, property = "billingAddressFirstName")
    public String getFirstName() {
        return firstName;
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_first_name, property = "billingAddressFirstName")
    public void setFirstName(String firstName) {
        if (!StringUtils.areEqual(this.firstName, firstName)) {
            notifyIfProfileLoaded();
        }
        this.firstName = firstName;
        notifyPropertyChanged("billingAddressFirstName");
        notifyPropertyChanged("showActiveIcon");
        setFirstNameError(null);
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_last_name, property = "billingAddressLastName")
    public String getLastName() {
        return lastName;
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_last_name, property = "billingAddressLastName")
    public void setLastName(String lastName) {
        if (!StringUtils.areEqual(this.lastName, lastName)) {
            notifyIfProfileLoaded();
        }
        this.lastName = lastName;
        notifyPropertyChanged("billingAddressLastName");
        notifyPropertyChanged("showActiveIcon");
        setLastNameError(null);
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_city, property = "billingAddressCity")
    public String getCity() {
        return city;
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_city, property = "billingAddressCity")
    public void setCity(String city) {
        if (!StringUtils.areEqual(this.city, city)) {
            notifyIfProfileLoaded();
        }
        this.city = city;
        notifyPropertyChanged("billingAddressCity");
        notifyPropertyChanged("showActiveIcon");
        setCityError(null);
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_street, property = "billingAddressStreet")
    public String getStreet() {
        return street;
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_street, property = "billingAddressStreet")
    public void setStreet(String street) {
        if (!StringUtils.areEqual(this.street, street)) {
            notifyIfProfileLoaded();
        }
        this.street = street;
        notifyPropertyChanged("billingAddressStreet");
        notifyPropertyChanged("showActiveIcon");
        setStreetError(null);
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_zipcode, property = "billingAddressPostalCode")
    public String getPostalCode() {
        return zipCode;
    }

    @BindingAnnotations.Editable(id = R.id.booking_mask_billing_zipcode, property = "billingAddressPostalCode")
    public void setPostalCode(String zipCode) {
        // The value is stored in zipCode; validation reads it back through getPostalCode, and its
        // error through getZipCodeError.
        if (!StringUtils.areEqual(this.zipCode, zipCode)) {
            notifyIfProfileLoaded();
        }
        this.zipCode = zipCode;
        notifyPropertyChanged("billingAddressPostalCode");
        notifyPropertyChanged("showActiveIcon");
        setZipCodeError(null);
    }

    @BindingAnnotations.Error(id = R.id.booking_mask_billing_company_layout, property = "billingCompanyError")
    public String getCompanyError() {
        return companyError;
    }

    /**
     * Error setters only store and publish the text; null hides the message in the bound layout.
     */
    public void setCompanyError(String companyError) {
        this.companyError = companyError;
        notifyPropertyChanged("billingCompanyError");
    }

    @BindingAnnotations.Error(id = R.id.booking_mask_billing_street_layout, property = "billingStreetError")
    public String getStreetError() {
        return streetError;
    }

    public void setStreetError(String streetError) {
        this.streetError = streetError;
        notifyPropertyChanged("billingStreetError");
    }

    @BindingAnnotations.Error(id = R.id.booking_mask_billing_zipcode_layout, property = "billingZipCodeError")
    public String getZipCodeError() {
        return zipCodeError;
    }

    public void setZipCodeError(String zipCodeError) {
        this.zipCodeError = zipCodeError;
        notifyPropertyChanged("billingZipCodeError");
    }

    @BindingAnnotations.Error(id = R.id.booking_mask_billing_first_name_layout, property = "billingFirstNameError")
    public String getFirstNameError() {
        return firstNameError;
    }

    public void setFirstNameError(String firstNameError) {
        this.firstNameError = firstNameError;
        notifyPropertyChanged("billingFirstNameError");
    }

    @BindingAnnotations.Error(id = R.id.booking_mask_billing_last_name_layout, property = "billingLastNameError")
    public String getLastNameError() {
        return lastNameError;
    }

    public void setLastNameError(String lastNameError) {
        this.lastNameError = lastNameError;
        notifyPropertyChanged("billingLastNameError");
    }

    @BindingAnnotations.Error(id = R.id.booking_mask_billing_city_layout, property = "billingCityError")
    public String getCityError() {
        return cityError;
    }

    public void setCityError(String cityError) {
        this.cityError = cityError;
        notifyPropertyChanged("billingCityError");
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        // Only a switch between two non-empty countries counts as a profile change, compared
        // ignoring case. So null to "DE" or "de" to "DE" notifies nothing, while "DE" to "FR"
        // does. Unlike the text setters, this one clears no error and does not republish
        // showActiveIcon.
        if (!StringUtils.isEmpty(country) && !StringUtils.isEmpty(this.country)
                && !country.equalsIgnoreCase(this.country)) {
            notifyIfProfileLoaded();
        }
        this.country = country;
        notifyPropertyChanged("billingAddressCountry");
    }

    public boolean isNotBlank(String string) {
        // isNotBlank trims and isEmpty does not. For "  ", isEmpty is false and isNotBlank is also
        // false, which is how SmartPay detects whitespace-only input.
        return string != null && string.trim().length() != 0;
    }

    public boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public abstract void validateFields();

    @SuppressWarnings("WeakerAccess")
    public String getCompanyErrorMessage() {
        // host is read at call time, so it must be set before validateFields asks for any message.
        return host.getString(R.string.Ci_Booking_Mask_Billing_Address_Error_Company);
    }

    @SuppressWarnings("WeakerAccess")
    public String getFirstNameErrorMessage() {
        return host.getString(R.string.Reservation_Error_FirstName);
    }

    @SuppressWarnings("WeakerAccess")
    public String getLastNameErrorMessage() {
        return host.getString(R.string.Reservation_Error_LastName);
    }

    @SuppressWarnings("WeakerAccess")
    public String getCityErrorMessage() {
        return host.getString(R.string.Reservation_Error_City);
    }

    @SuppressWarnings("WeakerAccess")
    public String getStreetErrorMessage() {
        return host.getString(R.string.Reservation_Error_Street);
    }

    @SuppressWarnings("WeakerAccess")
    public String getZipCodeErrorMessage() {
        return host.getString(R.string.Reservation_Error_Zipcode);
    }

    /**
     * Publishes null for all six error properties. The base fragment calls this when the
     * collapsible section finishes action 2.
     */
    public void clearErrors() {
        setCompanyError(null);
        setFirstNameError(null);
        setLastNameError(null);
        setCityError(null);
        setStreetError(null);
        setZipCodeError(null);
    }

    @BindingAnnotations.Visible(id = R.id.billing_address_active_icon, property = "showActiveIcon")
    public boolean showActiveIcon() {
        return hasAnyAddressValue();
    }

    public boolean hasAnyAddressValue() {
        // True if the company or any name or address text is non-empty. Country is not considered,
        // so a model holding only a country shows no active icon. Whitespace counts as a value
        // because isEmpty does not trim.
        if (isEmpty(company)) {
            return !isEmpty(firstName) || !isEmpty(lastName) || !isEmpty(zipCode) || !isEmpty(street) || !isEmpty(city);
        }
        return true;
    }

    public void applyCorporatePaymentOptions(CorporatePaymentOptions corporatePaymentOption,
                                             CorporateCostCenters corporateCostCenters) {
        if (corporatePaymentOption != null) {
            final CorporateBillingAddressHandling billingAddressHandling = corporatePaymentOption.getBillingAddressHandling();
            if (billingAddressHandling != null) {
                readOnly = billingAddressHandling.isReadOnly();
                // Example: read-only true, hide false, fill-with-cost-center false gives a hidden
                // section. This must be computed before requiresCostCenterLookup, which reads
                // hideBillingAddress.
                hideBillingAddress = billingAddressHandling.isHide() || (readOnly && !billingAddressHandling.isFillWithCostCenterAddress());

                // The cost-center lookup needs a non-empty id; without one the fields keep their
                // current values.
                if (!StringUtils.isEmpty(billingAddressHandling.getCostCenterId())) {
                    if (requiresCostCenterLookup(billingAddressHandling)) {
                        applyCostCenter(billingAddressHandling.getCostCenterId(), corporateCostCenters);
                    }
                }

                // Visibility and enabled states are republished even when no lookup ran, because
                // readOnly and hideBillingAddress may have changed above.
                notifyPropertyChanged("billingAddressVisibility");
                refreshEnabledState();
            }
        }
    }

    public final boolean requiresCostCenterLookup(CorporateBillingAddressHandling billingAddressHandling) {
        // Example: a hidden section whose reservation uses the cost-center address needs the
        // lookup; so does any handling that fills from the cost center, hidden or not.
        return (hideBillingAddress && billingAddressHandling.isUseCostCenterAddressInReservation()) ||
                billingAddressHandling.isFillWithCostCenterAddress();
    }

    public final void applyCostCenter(String costCenterId, CorporateCostCenters corporateCostCenters) {
        // findNode searches the given cost-center data for the id. If the node or its address is
        // missing, nothing changes.
        final CostCenterUtils costCenterUtils = new CostCenterUtils(corporateCostCenters);
        final CorporateCostCenters costCenterNode = costCenterUtils.findNode(costCenterId);
        if (costCenterNode != null) {
            final CostCenterAddress costCenterAddress = costCenterNode.getCostCenterAddress();
            if (costCenterAddress != null) {
                // Goes through the normal setters, so properties republish, errors clear and the
                // profile callback can fire. First and last name are not touched.
                setCompany(costCenterAddress.getCompany());
                setCity(costCenterAddress.getCity());
                setCountry(costCenterAddress.getCountry());
                setPostalCode(costCenterAddress.getPostalCode());
                setStreet(costCenterAddress.getStreet());
            }
        }
    }

    public final void refreshEnabledState() {
        // Publishes one property per field, including country, so every bound view re-reads its
        // is...Enabled getter.
        notifyPropertyChanged("billingCompanyEnable");
        notifyPropertyChanged("billingStreetEnable");
        notifyPropertyChanged("billingFirstNameEnable");
        notifyPropertyChanged("billingLastNameEnable");
        notifyPropertyChanged("billingZipCodeEnable");
        notifyPropertyChanged("billingCityEnable");
        notifyPropertyChanged("billingCountryEnable");
    }

    @BindingAnnotations.Visible(id = R.id.booking_mask_billing_address_container, property =
            "billingAddressVisibility")
    public boolean showBillingAddressSection() {
        return !hideBillingAddress;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_company, property = "billingCompanyEnable")
    public boolean isCompanyEnabled() {
        return !readOnly;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_country, property = "billingCountryEnable")
    public boolean isCountryEnabled() {
        return !readOnly;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_first_name, property = "billingFirstNameEnable")
    public boolean isFirstNameEnabled() {
        return !readOnly;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_last_name, property = "billingLastNameEnable")
    public boolean isLastNameEnabled() {
        return !readOnly;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_street, property = "billingStreetEnable")
    public boolean isStreetEnabled() {
        return !readOnly;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_city, property = "billingCityEnable")
    public boolean isCityEnabled() {
        return !readOnly;
    }

    @BindingAnnotations.Enabled(id = R.id.booking_mask_billing_zipcode, property = "billingZipCodeEnable")
    public boolean isZipCodeEnabled() {
        return !readOnly;
    }

    public void copyFrom(BillingAddressBasePresentationModel model) {
        if (model != null) {
            // Suppress profile change notifications while copying the values
            bookingProfileLoaded = false;
            // Values go through the setters, so each field republishes and its error clears; a
            // null source changes nothing.
            setCompany(model.company);
            setFirstName(model.firstName);
            setLastName(model.lastName);
            setCity(model.city);
            setStreet(model.street);
            setPostalCode(model.zipCode);
            setCountry(model.country);
            // Ends with the source's flag, not this model's earlier one. After copying from a
            // model whose profile was not loaded, later edits here no longer notify.
            bookingProfileLoaded = model.bookingProfileLoaded;
        }
    }

    public final void notifyIfProfileLoaded() {
        if (bookingProfileLoaded) {
            // The fragments register themselves as value, so this reaches
            // BillingAddressBaseFragment.notifyBookingProfileFieldChanged and from there its
            // PropertyListener.
            value.notifyBookingProfileFieldChanged();
        }
    }

    /**
     * Implemented by the billing-address fragments to pass field changes outward.
     */
    public interface BookingProfileListener {
        void notifyBookingProfileFieldChanged();
    }
}
