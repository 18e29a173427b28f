/*
 * Holds the details of one hotel offer as a Simple XML data model, with prices, rebates, rates,
 * taxes and booking flags. The framework fills the class fields from child elements by reflection.
 * Every property is optional, so a parsed offer may carry only the parts its XML had.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * With DefaultType.FIELD and required = false, each field binds to a child element of the same
 * name, and a missing element leaves the default: null, or an empty ArrayList for the three lists.
 * Only hotelpackage is renamed, and it reads the "package" element. The inline lists take repeated
 * sibling elements named roomDescriptions, optionalRebates or rates with no wrapper element, so
 * three rates elements give a list of three. Since every parameter has a default, Kotlin also
 * generates a no-argument constructor.
 */
@Default(DefaultType.FIELD, required = false)
data class HRSHotelOfferDetail(
    var offerKey: String? = null,
    var differentRoomType: String? = null,
    var crsType: String? = null,
    var customerContract: Boolean? = null,
    @field:Element(required = false, name = "package")
    var hotelpackage: HRSHotelPackage? = null,
    @field:ElementList(required = false, entry = "roomDescriptions", inline = true, type = HRSHotelRoomDescription::class)
    var roomDescriptions: MutableList<HRSHotelRoomDescription?> = ArrayList(),
    var averageRoomPriceHotel: HRSPrice? = null,
    var averageRoomPriceCustomer: HRSPrice? = null,
    var breakfastType: String? = null,
    var averageBreakfastPriceHotel: HRSPrice? = null,
    var averageCalculativeBreakfastPriceHotel: HRSPrice? = null,
    var averageBreakfastPriceCustomer: HRSPrice? = null,
    var averageCalculativeBreakfastPriceCustomer: HRSPrice? = null,
    var totalPriceHotel: HRSPrice? = null,
    var totalPriceCustomer: HRSPrice? = null,
    var includedRebateType: String? = null,
    var includedRebatePercent: Double? = null,
    var includedRebateFreeNights: Int? = null,
    @field:ElementList(required = false, entry = "optionalRebates", inline = true)
    var optionalRebates: MutableList<HRSHotelOptionalRebate?> = ArrayList(),
    var averagePrepaymentPercent: Double? = null,
    var averageCancellationFeePercent: Double? = null,
    @field:ElementList(required = false, entry = "rates", inline = true)
    var rates: MutableList<HRSHotelRate?> = ArrayList(),
    var taxesAndFees: HRSHotelTaxesAndFees? = null,
    var restrictedRate: Boolean? = null,
    var seniorRate: Boolean? = null,
    var prepayRate: Boolean? = null,
    var depositRate: Boolean? = null,
    var nonRefundableRate: Boolean? = null,
    var cancelable: Boolean? = null,
    var cancellationDeadline: String? = null,
    var creditCardReservationOnly: Boolean? = null,
    var guaranteedReservationOnly: Boolean? = null,
    var negotiatedRate: Boolean? = null,
    var corporateClubRate: Boolean? = null,
    var hotDeal: Boolean? = null,
    var flexOffer: Boolean? = null,
    var basicOffer: Boolean? = null,
    var economyRoom: Boolean? = null,
    var exclusiveRate: Boolean? = null,
    var hrsDeal: Boolean? = null,
    var roomsLeft: Int? = null,
    var checkInLatest: String? = null,
    var creditCardSecurityCodeRequired: Boolean? = null,
    var soapOfferId: String? = null
)
