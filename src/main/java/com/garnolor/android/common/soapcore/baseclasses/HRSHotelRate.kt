/*
 * Holds one hotel rate read from XML by the Simple XML framework: its key and label, a date range,
 * hotel and customer prices, breakfast terms, prepayment and cancellation percentages, and any
 * optional rebates.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * Fields map to elements of the same name, and missing ones stay null. The field hotelpackage
 * reads the element "package". Rebates are repeated optionalRebates elements directly under the
 * rate, with no wrapper, and default to an empty list.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelRate(

        var rateKey: String? = null,

        var rateLabel: String? = null,

        @field:Element(name = "package", required = false)
        var hotelpackage: HRSHotelPackage? = null,

        var from: String? = null,

        var to: String? = null,

        var roomPriceType: String? = null,

        var roomPriceHotel: HRSPrice? = null,

        var roomPriceCustomer: HRSPrice? = null,

        var priceComment: String? = null,

        var breakfastType: String? = null,

        var breakfastPriceHotel: HRSPrice? = null,

        var calculativeBreakfastPriceHotel: HRSPrice? = null,

        var breakfastPriceCustomer: HRSPrice? = null,

        var calculativeBreakfastPriceCustomer: HRSPrice? = null,

        var prepaymentPercent: Double? = null,

        var cancellationFeePercent: Double? = null,

        @field:ElementList(entry = "optionalRebates", inline = true, required = false)
        var optionalRebates: MutableList<HRSHotelOptionalRebate> = mutableListOf()
)
