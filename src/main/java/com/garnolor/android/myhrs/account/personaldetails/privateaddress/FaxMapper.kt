/*
 * Builds a PhoneModel from the profile's faxShort and faxCountry, passing null for both when the
 * profile is null.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.widget.PhoneModel

object FaxMapper : (MyHrsProfile?) -> PhoneModel {
    override fun invoke(profile: MyHrsProfile?) = PhoneModel(profile?.faxShort, profile?.faxCountry)
}
