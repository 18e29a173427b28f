/*
 * Carries a user's name, birth date, address and contact details, which Simple XML maps field by
 * field with every field optional, so absent elements stay null. An instance can be filled from a
 * MyHrsProfile. removePersonalData then rewrites chosen fields in place through
 * StringUtils.anonymize.
 */
package com.garnolor.android.common.soapcore.baseclasses

import com.garnolor.android.common.model.MyHrsProfile
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(value = DefaultType.FIELD, required = false)
data class HRSMyHRSUserPerson(
    var title: String? = null,
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var dateOfBirth: String? = null,
    var street: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var iso3Country: String? = null,
    var phone: String? = null,
    var mobile: String? = null,
    var fax: String? = null,
    var email: String? = null,
    var phoneLocation: String? = null,
    var phoneCountry: String? = null,
    var mobileLocation: String? = null,
    var mobileCountry: String? = null,
    var faxLocation: String? = null,
    var faxCountry: String? = null
) {

    /**
     * Starts from the all-null primary constructor and then copies profile values. Phone, mobile
     * and fax take the profile's short forms, and the three location fields are never set here, so
     * they stay null.
     */
    constructor(profile: MyHrsProfile) : this() {
        title = profile.title
        firstName = profile.firstName
        lastName = profile.lastName
        dateOfBirth = profile.dateOfBirth
        middleName = profile.middleName
        street = profile.street
        postalCode = profile.postalCode
        city = profile.city
        iso3Country = profile.iso3Country
        phone = profile.phoneShort
        phoneCountry = profile.phoneCountry
        mobile = profile.mobileShort
        mobileCountry = profile.mobileCountry
        fax = profile.faxShort
        faxCountry = profile.faxCountry
        email = profile.email
    }

    /**
     * Replaces fields in place with StringUtils.anonymize results only when remove is true; false
     * leaves the object unchanged. Title and the phone, mobile and fax country and location fields
     * are not passed through it.
     */
    fun removePersonalData(remove: Boolean) {
        if (remove) {
            firstName = StringUtils.anonymize(firstName)
            lastName = StringUtils.anonymize(lastName)
            middleName = StringUtils.anonymize(middleName)
            dateOfBirth = StringUtils.anonymize(dateOfBirth)
            street = StringUtils.anonymize(street)
            postalCode = StringUtils.anonymize(postalCode)
            city = StringUtils.anonymize(city)
            iso3Country = StringUtils.anonymize(iso3Country)
            phone = StringUtils.anonymize(phone)
            mobile = StringUtils.anonymize(mobile)
            fax = StringUtils.anonymize(fax)
            email = StringUtils.anonymize(email)
        }
    }
}
