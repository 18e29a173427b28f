package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * One booking of the user's booking history.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSMyHRSHotelReservationHistory(
        var reservationProcessKey: String? = null,
        var reservationProcessPassword: String? = null,
        var hotelKey: String? = null,
        var hotelName: String? = null,
        var street: String? = null,
        var city: String? = null,
        var category: Int? = null,
        var from: String? = null,
        var to: String? = null,
        var reservationStatus: String? = null,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var velsarelVenueId: String? = null
)
