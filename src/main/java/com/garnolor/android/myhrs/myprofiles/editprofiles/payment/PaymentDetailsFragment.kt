/*
 * Binds a payment profile form to its presentation model, chiefly the credit card type spinner.
 * The spinner works on two parallel arrays. The first holds display labels, with a localized
 * prompt first; the second holds raw card type values, with null first. Moving between them by
 * shared index turns a chosen label into the stored value and back again. Binding order matters:
 * the parent binds first, then the model gets the listener and this fragment as its name-change
 * source, then the spinner, and bindingDone comes last.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.payment

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.garnolor.android.R
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfileFragment
import unnamed.ProfileNameChecker
import unnamed.PropertyBinding
import unnamed.PropertyBinding.PropertyBinder
import unnamed.PropertyBinding.ValueGetter
import unnamed.PropertyBinding.ValueSetter

class PaymentDetailsFragment : BaseReservationProfileFragment<PaymentDetailsPresentationModel>(), PaymentDetailsPresentationModel.ProfileNameChangeSource {

    lateinit var profileNameChecker: ProfileNameChecker

    private fun initCardTypesSpinner(view: View, onPropertyChangedListener: PropertyBinder) {
        val ccTypeList = mutableListOf<String>().apply {
            add(getString(R.string.edit_profile_choose_cc_type))
            addAll(resources.getStringArray(R.array.creditcardtypeslocalized))
        }

        // The leading prompt entry of the localized list maps to no card type (null).
        with(
            ccTypeList
                .toTypedArray()
                .let { s ->
                    Pair(
                        s,
                        mutableListOf<String?>().apply {
                            // The null pairs with the prompt label at index 0, so both arrays line
                            // up by index. This relies on both resource arrays having the same
                            // length and order.
                            add(null)
                            addAll(resources.getStringArray(R.array.creditcardtypes))
                        }.toTypedArray()
                    )
                }
        ) {
            with(view.findViewById<Spinner>(R.id.cc_type_spinner)!!) {
                adapter = ArrayAdapter<String>(requireContext(), R.layout.jolo_view_simple_spinner_item, first)
                    .also { adapter ->
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }
                PropertyBinding.bind(this, "ccType", object : ValueSetter<android.util.Pair<Int, String>> {
                    override fun setValue(selection: android.util.Pair<Int, String>) {
                        // The selected label is looked up in the label array, and that index picks
                        // the raw value. Picking the prompt therefore stores null.
                        presentationModel.ccType = first.mapLocalizedCreditCardTypeToCreditCardType(selection.second, second)
                    }
                }, onPropertyChangedListener)
                PropertyBinding.bind(this, "ccType", object : ValueGetter {
                    // Turns the model's raw value into a spinner position by finding it in the raw
                    // array.
                    override fun getValue() = second.mapValueToPositionInArray(presentationModel.ccType)
                }, onPropertyChangedListener)
            }
        }
    }

    private fun Array<String?>.mapValueToPositionInArray(value: String?) =
        if (value == null) {
            0
        } else {
            // An unknown value makes indexOfFirst return -1, and max turns that into 0. For
            // example, a stored type absent from the array shows the prompt.
            Math.max(0, indexOfFirst { it == value })
        }

    private fun Array<String>.mapLocalizedCreditCardTypeToCreditCardType(cardTypeName: String?, creditCardTypes: Array<String?>) =
        indexOfFirst { it == cardTypeName }.let { if (it < 0) null else creditCardTypes[it] }

    override fun bindViewsToModel(view: View, onPropertyChangedListener: PropertyBinder) {
        super.bindViewsToModel(view, onPropertyChangedListener)
        presentationModel.setPropertyListener(onPropertyChangedListener)
        presentationModel.setValue(this)
        initCardTypesSpinner(view, onPropertyChangedListener)
        // Runs only after every binding above is registered.
        onPropertyChangedListener.bindingDone()
    }

    override fun isProfileNameChanged(): Boolean = profileNameChecker.isChanged()

    override fun createPresentationModel(): PaymentDetailsPresentationModel = PaymentDetailsPresentationModel()

    override fun getLayoutRes(): Int = R.layout.edit_profiles_payment_details
}
