/*
 * Models a saved reservation profile read from XML with every element optional: guests, orderer,
 * credit cards, billing address, confirmation contacts and extra input fields. removePersonalData
 * walks this tree in place, handing the flag to each nested person, card and address, then masks
 * the three confirmation contacts itself when the flag is set.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList
import unnamed.StringUtils

@Default(required = false, value = DefaultType.FIELD)
data class HRSMyHRSHotelReservationProfile(
        var profileName: String? = null,
        var standardProfile: Boolean? = null,
        @field:ElementList(entry = "myHRSHotelReservationPersons", inline = true, required = false)
        var myHRSHotelReservationPersons: MutableList<HRSMyHRSHotelReservationPerson> = ArrayList(),
        var myHRSHotelOrdererPerson: HRSHotelPerson? = null,
        @field:ElementList(entry = "myHRSCreditCards", inline = true, required = false)
        var myHRSCreditCards: MutableList<MyHRSCreditCard> = ArrayList(),
        var myHRSHotelReservationBillingAddress: HRSBillingAddress? = null,

        var reservationWish: String? = null,
        var confirmationInDestinationLanguage: Boolean? = null,
        var confirmationFax: String? = null,
        var confirmationEmail: String? = null,
        var confirmationSMS: String? = null,
        var costCenterId: String? = null,

        @field:ElementList(entry = "ciReservationInputFields", inline = true, required = false)
        var ciReservationInputFields: MutableList<HRSCIReservationInputField> = ArrayList(),
        @field:ElementList(entry = "predefinedReservationWishes", inline = true, required = false)
        var predefinedReservationWishes: MutableList<String> = ArrayList()) {

    fun removePersonalData(hideAndroidPII: Boolean) {
        for (person in myHRSHotelReservationPersons) {
            person.removePersonalData(hideAndroidPII)
        }
        // Orderer and billing address are nullable and are skipped when absent.
        myHRSHotelOrdererPerson?.removePersonalData(hideAndroidPII)
        for (creditCard in myHRSCreditCards) {
            creditCard.removePersonalData(hideAndroidPII)
        }
        myHRSHotelReservationBillingAddress?.removePersonalData(hideAndroidPII)
        // The nested calls above run whatever the flag and each decides for itself; only this
        // profile's own contact fields are gated here.
        if (hideAndroidPII) {
            confirmationFax = StringUtils.maskValue(confirmationFax)
            confirmationEmail = StringUtils.maskValue(confirmationEmail)
            confirmationSMS = StringUtils.maskValue(confirmationSMS)
        }
    }
}
