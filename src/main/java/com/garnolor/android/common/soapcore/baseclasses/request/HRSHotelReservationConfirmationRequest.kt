package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelCustomerNotification
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Asks for the confirmation of a reservation to be sent again, found by its number and code.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSHotelReservationConfirmationRequest(
        @field:ElementList(entry = "customerNotifications", inline = true, required = false)
        var customerNotifications: MutableList<HRSHotelCustomerNotification> = ArrayList(),
        var reservationProcessKey: String? = null,
        var reservationProcessPassword: String? = null
) : HRSRequest()
