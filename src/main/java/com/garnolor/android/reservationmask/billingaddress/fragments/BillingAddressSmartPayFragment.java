/*
 * Billing-address variant with its own layout, whose model demands a name, street, zip code and
 * city. After base setup it registers itself with the model. It gives the section title the same
 * text whether expanded or collapsed, and relabels the company hint as optional. This matches the
 * model, which only rejects a company made of whitespace.
 */
package com.garnolor.android.reservationmask.billingaddress.fragments;

import android.os.Bundle;
import android.view.View;

import com.velvalix.jalousie.indicator.IndicatorText;
import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.R;
import com.garnolor.android.reservationmask.billingaddress.presentationmodels.BillingAddressSmartPayPresentationModel;

public class BillingAddressSmartPayFragment extends BillingAddressBaseFragment {
    @Override
    public BillingAddressSmartPayPresentationModel createPresentationModel() {
        return new BillingAddressSmartPayPresentationModel();
    }

    @Override
    public int getHolderLayoutId() {
        return R.id.billing_address_smartpay_fragment;
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain every id the base class and onViewCreated look up, because
        // their findViewById results are used directly.
        return R.layout.smartpay_billing_address_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presentationModel.setValue(this);

        IndicatorText title = view.findViewById(R.id.billing_address_title);
        // Both indicator texts get the same string, so the title does not change when the section
        // expands or collapses.
        title.setCollapseIndicatorText(getString(R.string.Billing_Address_SmartPay));
        title.setExpandIndicatorText(getString(R.string.Billing_Address_SmartPay));
        TextInputLayout companyLabel = view.findViewById(R.id.booking_mask_company_input);
        companyLabel.setHint(getString(R.string.Billing_Address_Company_Optional));
    }
}
