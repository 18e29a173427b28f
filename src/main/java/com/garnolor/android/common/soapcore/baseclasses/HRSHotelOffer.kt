/*
 * Holds one hotel offer that the Simple XML framework reads from or writes to XML. Every property
 * is either nullable or has a default, so a partial offer still yields a usable object. Prices,
 * the package, room descriptions and taxes are nested mapped types, so a single offer element
 * deserializes into a tree of these objects.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * Maps every field that has no annotation of its own as an optional element, so a missing tag
 * leaves that field at its default value. The package field is renamed because package is a Kotlin
 * keyword. The room descriptions list is inline, so repeated roomDescriptions elements sit
 * directly inside the offer with no wrapping element, and the list stays empty when none appear.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelOffer(

        var differentRoomType: String? = null,

        var crsType: String? = null,

        var customerContract: Boolean? = null,

        @field:Element(required = false, name = "package")
        var hotelpackage: HRSHotelPackage? = null,

        var restrictedRate: Boolean? = null,

        var creditCardReservationOnly: Boolean? = null,

        var averagePriceHotel: HRSPrice? = null,

        var averagePriceCustomer: HRSPrice? = null,

        var minAveragePriceHotel: HRSPrice? = null,

        var minAveragePriceCustomer: HRSPrice? = null,

        var breakfastType: String? = null,

        var averageBreakfastPriceHotel: HRSPrice? = null,

        var averageBreakfastPriceCustomer: HRSPrice? = null,

        @field:ElementList(required = false, entry = "roomDescriptions", inline = true)
        var roomDescriptions: List<HRSHotelRoomDescription> = ArrayList(),

        var taxesAndFees: HRSHotelTaxesAndFees? = null,

        var averageCalculativeBreakfastPriceHotel: HRSPrice? = null,

        var averageCalculativeBreakfastPriceCustomer: HRSPrice? = null,

        var totalPriceHotel: HRSPrice? = null,

        var totalPriceCustomer: HRSPrice? = null,

        var includedRebateType: String? = null,

        var includedRebatePercent: Double? = null,

        var includedRebateFreeNights: Int? = null,

        var negotiatedRate: Boolean? = null,

        var corporateClubRate: Boolean? = null,

        var hotDeal: Boolean? = null,

        var exclusiveRate: Boolean? = null,

        var hrsDeal: Boolean? = null,

        var economyRoom: Boolean? = null,

        var flexOffer: Boolean? = null,

        var basicOffer: Boolean? = null,

        var roomsLeft: Int? = null,

        var cancellationDeadline: String? = null,

        var prepayRate: Boolean? = null,

        var creditCardSecurityCodeRequired: Boolean? = null,

        var soapOfferId: String? = null)
