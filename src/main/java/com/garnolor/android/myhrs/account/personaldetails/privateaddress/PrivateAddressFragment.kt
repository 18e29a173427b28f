/*
 * Shows and edits the private address and phone numbers held by the shared personal-details view
 * model. When the base class hands over the view model, each binder property is bound two ways to
 * its LiveData. The country spinner is bound by hand: one binding moves the spinner to the
 * binder's country code, and the other writes a selected code back to that property, from where it
 * reaches countryLiveData.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import android.content.Context
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import com.garnolor.android.R
import com.garnolor.android.common.viewmodel.BasicFragmentWithViewModelAndBinder
import com.garnolor.android.common.viewmodel.livedata.bindToPropertyTwoWay
import javax.inject.Inject
import unnamed.CountrySpinnerWrapper
import unnamed.PrivateAddressViewBinder
import unnamed.PropertyBinding

class PrivateAddressFragment :
    BasicFragmentWithViewModelAndBinder<PrivateAddressFragmentViewModel, PrivateAddressViewBinder>() {

    @Inject
    lateinit var countrySpinnerWrapperFactory: CountrySpinnerWrapper.Factory

    override fun getLayoutRes() = R.layout.private_address_fragment

    override fun onAttach(context: Context) {
        // The lateinit spinner wrapper factory must be injected before the spinner binding reads
        // it, or that access throws.
        inject()
        super.onAttach(context)
    }

    override fun bindLiveDataWithViewBinder(viewModel: PrivateAddressFragmentViewModel, lifecycleOwner: LifecycleOwner) = with(viewModel) {
        manuallyBindCountrySpinner()
        bindToPropertyTwoWay(streetLiveData, lifecycleOwner, viewBinder.street)
        bindToPropertyTwoWay(zipCodeLiveData, lifecycleOwner, viewBinder.zip)
        bindToPropertyTwoWay(cityLiveData, lifecycleOwner, viewBinder.city)
        bindToPropertyTwoWay(countryLiveData, lifecycleOwner, viewBinder.country)
        bindToPropertyTwoWay(phoneLiveData, lifecycleOwner, viewBinder.phone)
        bindToPropertyTwoWay(mobileLiveData, lifecycleOwner, viewBinder.mobile)
        bindToPropertyTwoWay(faxLiveData, lifecycleOwner, viewBinder.fax)
    }

    private fun manuallyBindCountrySpinner() {
        // Without a view there is no spinner, so only the spinner binding is skipped; the property
        // bindings below still run.
        val spinner = view?.findViewById<Spinner>(R.id.countrySpinner) ?: return
        val countrySpinnerWrapper = countrySpinnerWrapperFactory.create(
            spinner,
            R.layout.jolo_view_simple_spinner_small_item,
            false
        )

        // The spinner position follows the country code; a selection writes the code back.
        PropertyBinding.bind(
            spinner,
            "PROPERTY_PRIVATE_ADDRESS_COUNTRY",
            CountryValueProvider(countrySpinnerWrapper, this),
            viewBinder.lifecycle
        )

        PropertyBinding.bind(
            spinner,
            "PROPERTY_PRIVATE_ADDRESS_COUNTRY",
            CountryCodeUpdater(countrySpinnerWrapper, this),
            viewBinder.lifecycle
        )
    }
}
