/*
 * Billing-address variant whose model demands a company or a full first and last name. It uses the
 * base layout and, after base setup, registers itself as the model's listener.
 */
package com.garnolor.android.reservationmask.billingaddress.fragments;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.reservationmask.billingaddress.presentationmodels.BillingAddressMandatoryPresentationModel;

public class BillingAddressMandatoryFragment extends BillingAddressBaseFragment {

    @Override
    public BillingAddressMandatoryPresentationModel createPresentationModel() {
        return new BillingAddressMandatoryPresentationModel();
    }

    @Override
    public int getHolderLayoutId() {
        return R.id.billing_address_mandatory_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super.onViewCreated, so the inputs, spinner and jalousie are set up before
        // the model can call back into this fragment.
        presentationModel.setValue(this);
    }
}
