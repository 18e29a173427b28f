package com.garnolor.android.reservationmask.billingaddress.presentationmodels;

/**
 * Billing-address model whose validateFields does nothing, so validation adds no errors.
 */
public class BillingAddressOptionalPresentationModel extends BillingAddressBasePresentationModel {

    @Override
    public void validateFields() {
    }
}
