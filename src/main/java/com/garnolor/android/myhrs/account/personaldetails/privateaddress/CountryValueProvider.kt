/*
 * Gives the spinner position that matches the binder's current country code, looked up through the
 * wrapper, so the spinner follows that code.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import unnamed.CountrySpinnerWrapper
import unnamed.PropertyBinding

class CountryValueProvider(
    private val wrapper: CountrySpinnerWrapper,
    private val fragment: PrivateAddressFragment
) : PropertyBinding.ValueProvider {
    override fun getValue() = wrapper.getPosition(fragment.viewBinder.country.value)
}
