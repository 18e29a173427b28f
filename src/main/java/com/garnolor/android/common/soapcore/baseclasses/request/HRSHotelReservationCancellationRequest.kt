package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelCustomerNotification
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Cancels a reservation, found by its number and code; the customer is told by the notifications given.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSHotelReservationCancellationRequest(
        @field:ElementList(entry = "customerNotifications", inline = true, required = false)
        var customerNotifications: MutableList<HRSHotelCustomerNotification> = ArrayList(),
        var reservationProcessKey: String? = null,
        var reservationProcessPassword: String? = null
) : HRSRequest()
