/*
 * Billing address section built on the base profile fragment, with a country spinner added to the
 * standard bindings. The spinner's adapter comes from CountrySelectionHelper. A country moves from
 * model to spinner as an adapter position via getPositionForCountry, and from spinner to model as
 * a code via getCountryCode. The model does not notify on country changes, so dataUpdated sets the
 * spinner selection itself after the base class loads the profile.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.billingaddress;

import android.view.View;
import android.widget.Spinner;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfileFragment;

import unnamed.CountrySelectionArrayAdapter;
import unnamed.CountrySelectionHelper;
import android.util.Pair;
import unnamed.PropertyBinding;

public final class BillingAddressFragment
        extends BaseReservationProfileFragment<BillingAddressPresentationModel>
{
    public final CountrySelectionHelper getCountrySelectionHelper() {
        return countrySelectionHelper;
    }

    public final void setCountrySelectionHelper(
            CountrySelectionHelper countrySelectionHelper
    ) {
        this.countrySelectionHelper = countrySelectionHelper;
    }

    /**
     * Must be set before bindViewsToModel runs, because the adapter is created from it there.
     */
    public CountrySelectionHelper countrySelectionHelper;

    /**
     * Both are assigned in bindViewsToModel. dataUpdated reads them, so it depends on the view
     * having been bound first.
     */
    public Spinner countrySpinner;
    public CountrySelectionArrayAdapter countryAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.edit_profiles_billing_address;
    }

    @Override
    public BillingAddressPresentationModel createPresentationModel() {
        return new BillingAddressPresentationModel();
    }

    @Override
    public void bindViewsToModel(
            View view,
            PropertyBinding.PropertyBinder listener
    ) {
        super.bindViewsToModel(view, listener);
        presentationModel.setPropertyListener(listener);
        countrySpinner = view.findViewById(R.id.billing_country);
        countryAdapter = CountrySelectionArrayAdapter.create(
                getContext(), countrySelectionHelper
        );
        countrySpinner.setAdapter(countryAdapter);

        // Reads the model's country code and turns it into the adapter position the spinner shows.
        PropertyBinding.bind((Spinner)view.findViewById(R.id.billing_country), "billingCountry",
                new PropertyBinding.Getter<Integer>()
        {
            @Override
            public final Integer getValue() {
                return countryAdapter.getPositionForCountry(
                        presentationModel.getBillingCountry()
                );
            }
        }, listener);

        // The spinner reports a Pair. Only its String half is looked up in the adapter to get the
        // code stored in the model; the Integer half is ignored.
        PropertyBinding.bind((Spinner)view.findViewById(R.id.billing_country), "billingCountry",
                new PropertyBinding.Setter<Pair<Integer, String>>()
        {
            @Override
            public final void setValue(Pair<Integer, String> selection) {
                presentationModel.setBillingCountry(
                        countryAdapter.getCountryCode(selection.second)
                );
            }
        }, listener);
        // Called after the two spinner bindings are registered, so they are included when binding
        // completes.
        listener.bindingDone();
    }

    @Override
    public void dataUpdated(MyHrsReservationProfile selectedProfile) {
        super.dataUpdated(selectedProfile);
        // loadFromProfile assigns the country without notification, so the listener never moves
        // the spinner. This line pushes the loaded code's position into it.
        countrySpinner.setSelection(
                countryAdapter.getPositionForCountry(
                        presentationModel.getBillingCountry()
                )
        );
    }
}
