/*
 * Accepts the address when a company is given or both first and last name are; street, zip code
 * and city are not checked.
 */
package com.garnolor.android.reservationmask.billingaddress.presentationmodels;

public class BillingAddressMandatoryPresentationModel extends BillingAddressBasePresentationModel {
    @Override
    public void validateFields() {
        boolean isCompanyNotEmpty = !isEmpty(getCompany());
        boolean isFirstNameNotEmpty = !isEmpty(getFirstName());
        boolean isLastNameNotEmpty = !isEmpty(getLastName());

        // Every branch sets all three errors, so results of earlier runs are overwritten.
        // Examples: company "X" gives no errors; no company, first "Ann", no last name gives only
        // the last-name error; all three empty gives all three errors.
        if (isCompanyNotEmpty || (isFirstNameNotEmpty && isLastNameNotEmpty)) {
            setCompanyError(null);
            setFirstNameError(null);
            setLastNameError(null);
        } else if ((!isLastNameNotEmpty) && isFirstNameNotEmpty) {
            setCompanyError(null);
            setFirstNameError(null);
            setLastNameError(getLastNameErrorMessage());
        } else if ((!isFirstNameNotEmpty) && isLastNameNotEmpty) {
            setCompanyError(null);
            setFirstNameError(getFirstNameErrorMessage());
            setLastNameError(null);
        } else {
            setCompanyError(getCompanyErrorMessage());
            setFirstNameError(getFirstNameErrorMessage());
            setLastNameError(getLastNameErrorMessage());
        }
    }
}
