/*
 * Returns the profile's iso3Country value, or null when the profile is null.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import com.garnolor.android.common.model.MyHrsProfile

object CountryMapper : (MyHrsProfile?) -> String? {
    override fun invoke(profile: MyHrsProfile?) = profile?.iso3Country
}
