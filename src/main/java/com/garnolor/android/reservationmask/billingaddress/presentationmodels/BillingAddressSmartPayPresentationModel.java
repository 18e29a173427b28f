/*
 * Requires non-blank first name, last name, street, zip code and city; company may be absent but
 * is rejected when it is whitespace only.
 */
package com.garnolor.android.reservationmask.billingaddress.presentationmodels;

public class BillingAddressSmartPayPresentationModel extends BillingAddressBasePresentationModel {

    @Override
    public void validateFields() {
        // Errors are only set here, never cleared; a field that is now valid keeps an earlier
        // error until its setter or clearErrors runs. Example: company "  " gets an error, while
        // "" or null gets none.
        if (!isEmpty(getCompany())) {
            if (!isNotBlank(getCompany())) {
                setCompanyError(getCompanyErrorMessage());
            }
        }
        if (!isNotBlank(getFirstName())) {
            setFirstNameError(getFirstNameErrorMessage());
        }
        if (!isNotBlank(getLastName())) {
            setLastNameError(getLastNameErrorMessage());
        }
        if (!isNotBlank(getStreet())) {
            setStreetError(getStreetErrorMessage());
        }
        if (!isNotBlank(getPostalCode())) {
            setZipCodeError(getZipCodeErrorMessage());
        }
        if (!isNotBlank(getCity())) {
            setCityError(getCityErrorMessage());
        }
    }
}
