package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * The outcome of cancelling one reservation; a cancellation key is given when it was cancelled.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelReservationCancellationStatus(
        var reservationKey: String? = null,
        var cancellationKey: String? = null,
        var status: String? = null
)
