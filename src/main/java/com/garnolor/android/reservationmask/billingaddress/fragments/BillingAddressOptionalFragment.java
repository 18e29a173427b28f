/*
 * Billing-address variant whose model does no validation of its own, and whose section starts
 * collapsed when first created.
 */
package com.garnolor.android.reservationmask.billingaddress.fragments;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.reservationmask.billingaddress.presentationmodels.BillingAddressOptionalPresentationModel;

public class BillingAddressOptionalFragment extends BillingAddressBaseFragment {

    @Override
    public BillingAddressOptionalPresentationModel createPresentationModel() {
        return new BillingAddressOptionalPresentationModel();
    }

    @Override
    public int getHolderLayoutId() {
        return R.id.billing_address_optional_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presentationModel.setValue(this);

        if (savedInstanceState == null) {
            // Posted, so the collapse runs from the view's message queue after the current setup.
            // It is skipped on recreation because restoreState has already applied the saved
            // expanded state.
            billingAddressJalousie.post(() -> billingAddressJalousie.collapse(false));
        }
    }
}
