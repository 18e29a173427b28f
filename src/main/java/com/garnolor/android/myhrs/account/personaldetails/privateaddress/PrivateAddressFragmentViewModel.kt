/*
 * Holds the editable private-address and phone fields as mutable LiveData derived from the shared
 * profile, and acts as one editor in the shared editor composite. It registers itself on creation
 * and unregisters when cleared, so that the composite can ask whether anything changed and have it
 * write the edited values onto a profile.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import androidx.lifecycle.ViewModel
import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.viewmodel.livedata.mapToMutable
import com.garnolor.android.common.widget.PhoneModel
import com.garnolor.android.myhrs.account.personaldetails.shared.SharedPersonalDetailsViewModel
import unnamed.ProfileEditor
import unnamed.StringHelper

class PrivateAddressFragmentViewModel(
    private val sharedViewModel: SharedPersonalDetailsViewModel
) : ViewModel(), ProfileEditor {

    init {
        sharedViewModel.myHrsAccountEditorComposite.addEditor(this)
    }

    val streetLiveData = sharedViewModel.profileLiveData.mapToMutable(StreetMapper)

    val zipCodeLiveData = sharedViewModel.profileLiveData.mapToMutable(ZipCodeMapper)

    val cityLiveData = sharedViewModel.profileLiveData.mapToMutable(CityMapper)

    val countryLiveData = sharedViewModel.profileLiveData.mapToMutable(CountryMapper)

    val phoneLiveData = sharedViewModel.profileLiveData.mapToMutable(PhoneMapper)

    val mobileLiveData = sharedViewModel.profileLiveData.mapToMutable(MobileMapper)

    val faxLiveData = sharedViewModel.profileLiveData.mapToMutable(FaxMapper)

    /**
     * None of these fields is checked, so this section never blocks saving.
     */
    override fun isInfoValid() = true

    override fun applyTo(profile: MyHrsProfile) {
        profile.street = streetLiveData.value
        profile.postalCode = zipCodeLiveData.value
        profile.city = cityLiveData.value
        // Address fields are copied as they are, including null or empty values.
        profile.iso3Country = countryLiveData.value

        // A phone-type field is written only when the profile already had a number or the edited
        // model has one. If both numbers are empty, the stored country code is kept as it was.
        phoneLiveData.value.also { model ->
            if (!StringHelper.isEmpty(profile.phoneShort) || !StringHelper.isEmpty(model?.number)) {
                profile.phoneShort = model?.number
                profile.phoneCountry = model?.countryCode
            }
        }

        mobileLiveData.value.also { model ->
            if (!StringHelper.isEmpty(profile.mobileShort) || !StringHelper.isEmpty(model?.number)) {
                profile.mobileShort = model?.number
                profile.mobileCountry = model?.countryCode
            }
        }

        faxLiveData.value.also { model ->
            if (!StringHelper.isEmpty(profile.faxShort) || !StringHelper.isEmpty(model?.number)) {
                profile.faxShort = model?.number
                profile.faxCountry = model?.countryCode
            }
        }
    }

    /**
     * A difference in any address string or in any phone-type field counts as a change, and
     * StringHelper.areEqual compares the strings.
     */
    override fun hasChanges(profile: MyHrsProfile): Boolean =
        !StringHelper.areEqual(profile.city, cityLiveData.value) ||
                !StringHelper.areEqual(profile.street, streetLiveData.value) ||
                !StringHelper.areEqual(profile.postalCode, zipCodeLiveData.value) ||
                !StringHelper.areEqual(profile.iso3Country, countryLiveData.value) ||
                isPhoneChanged(profile.phoneShort, profile.phoneCountry, phoneLiveData.value) ||
                isPhoneChanged(profile.mobileShort, profile.mobileCountry, mobileLiveData.value) ||
                isPhoneChanged(profile.faxShort, profile.faxCountry, faxLiveData.value)

    /**
     * Compares the values only when both sides are complete, meaning the number and the country
     * are both non-empty. Otherwise it reports a change only when completeness differs. For
     * example, old "123" with no country against new "456" with no country counts as unchanged,
     * while old "123"/"DE" against an empty model counts as changed.
     */
    fun isPhoneChanged(
        phoneNumber: String?,
        phoneCountryCode: String?,
        phoneModel: PhoneModel?
    ): Boolean {
        val usedToHaveValidPhone = !phoneNumber.isNullOrEmpty() && !phoneCountryCode.isNullOrEmpty()
        val hasValidPhoneNow =
            !phoneModel?.number.isNullOrEmpty() && !phoneModel?.countryCode.isNullOrEmpty()
        return if (usedToHaveValidPhone && hasValidPhoneNow) {
            !StringHelper.areEqual(phoneNumber, phoneModel?.number) ||
                    !StringHelper.areEqual(phoneCountryCode, phoneModel?.countryCode)
        } else {
            usedToHaveValidPhone != hasValidPhoneNow
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the composite from calling a cleared view model.
        sharedViewModel.myHrsAccountEditorComposite.removeEditor(this)
    }
}
