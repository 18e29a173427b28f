/*
 * Carries one hotel room reservation's payment, dates, hotel, offer, orderer, billing address and
 * notifications as a mutable data class that Simple XML reads from and writes to XML, each field
 * mapped to an element of its own name.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Nothing is required, so a missing element leaves its field null or its list empty, and the two
 * inline lists read repeated sibling elements with no wrapping element.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelReservationInformationRoomDetail(
	var hotelKey: String? = null,
	var customerKey: String? = null,
	var paymentMode: HRSHotelPaymentMode? = null,
	var reservationMode: String? = null,
	var creditCard: HRSCreditCard? = null,
	var reservationStatus: String? = null,
	var reservation: String? = null,
	var cancellation: String? = null,
	var from: String? = null,
	var to: String? = null,
	var reservationWish: String? = null,
	var hotelDetail: HRSHotelDetail? = null,
	var reservationRoomOfferDetail: HRSHotelReservationRoomOfferDetail? = null,
	var orderer: HRSHotelPerson? = null,
	var billingAddress: HRSBillingAddress? = null,
	@field:ElementList(entry = "customerNotifications", inline = true, required = false)
	var customerNotifications: MutableList<HRSHotelCustomerNotification> = ArrayList(),
	@field:ElementList(entry = "ciReservationInputFields", inline = true, required = false)
	var ciReservationInputFields: MutableList<HRSCIReservationInputField> = ArrayList(),
	var externalLoyaltyId: String? = null,
	var ratingEmail: String? = null
) {
}
