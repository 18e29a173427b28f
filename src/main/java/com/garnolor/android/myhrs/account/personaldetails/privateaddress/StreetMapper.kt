/*
 * Returns the profile's street, or null when the profile is null.
 */
package com.garnolor.android.myhrs.account.personaldetails.privateaddress

import com.garnolor.android.common.model.MyHrsProfile

object StreetMapper : (MyHrsProfile?) -> String? {
    override fun invoke(profile: MyHrsProfile?) = profile?.street
}
