package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSBillingAddress
import com.garnolor.android.common.soapcore.baseclasses.HRSBonusCard
import com.garnolor.android.common.soapcore.baseclasses.HRSCIReservationInputField
import com.garnolor.android.common.soapcore.baseclasses.HRSCreditCard
import com.garnolor.android.common.soapcore.baseclasses.HRSExternalPaymentConfiguration
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelCustomerNotification
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Books the rooms of an offer for the orderer and the persons of each room.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSHotelReservationRequest(
        var reservationCriterion: HRSHotelReservationCriterion? = null,
        var orderer: HRSHotelPerson? = null,
        var billingAddress: HRSBillingAddress? = null,
        var creditCard: HRSCreditCard? = null,
        @field:ElementList(entry = "bonusCards", inline = true, required = false)
        var bonusCards: MutableList<HRSBonusCard> = ArrayList(),
        @field:ElementList(entry = "customerNotifications", inline = true, required = false)
        var customerNotifications: MutableList<HRSHotelCustomerNotification> = ArrayList(),
        @field:ElementList(entry = "ciReservationInputFields", inline = true, required = false)
        var ciReservationInputFields: MutableList<HRSCIReservationInputField> = ArrayList(),
        var ciMainCustomerKey: String? = null,
        var externalPaymentConfiguration: HRSExternalPaymentConfiguration? = null,
        var freeTextPriceLimitExceptionReason: String? = null,
        var predefinedPriceLimitExceptionReason: Int? = null,
        var loyaltyId: String? = null,
        var paymentConfigurationId: String? = null,
        var paymentMode: String? = null,
        var ratingEmail: String? = null,
        var reservationMode: String? = null,
        var reservationWish: String? = null,
        var triplinkBooking: Boolean? = null
) : HRSRequest()
