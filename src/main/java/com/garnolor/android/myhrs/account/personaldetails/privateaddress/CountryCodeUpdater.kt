/*
 * Copies the spinner's selected country code into the binder's country property when the bound
 * spinner value is set, ignoring the passed pair.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import android.util.Pair
import java.util.Locale
import unnamed.CountrySpinnerWrapper
import unnamed.PropertyBinding

class CountryCodeUpdater(
    private val wrapper: CountrySpinnerWrapper,
    private val fragment: PrivateAddressFragment
) : PropertyBinding.ValueSetter<Pair<Int, Any?>> {
    override fun setValue(value: Pair<Int, Any?>) {
        // Locale.US keeps uppercasing independent of device locale; no selection writes an empty
        // string.
        fragment.viewBinder.country.value =
                wrapper.selectedCode?.uppercase(Locale.US) ?: ""
    }
}
