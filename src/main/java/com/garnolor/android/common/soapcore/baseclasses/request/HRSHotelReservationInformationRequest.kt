package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Asks for a reservation, found by its number (process key) and code (process password).
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSHotelReservationInformationRequest(
        var reservationProcessKey: String? = null,
        var reservationProcessPassword: String? = null
) : HRSRequest()
