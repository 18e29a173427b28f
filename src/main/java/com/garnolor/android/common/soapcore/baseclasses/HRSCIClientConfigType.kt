/*
 * Groups a client configuration's id, name and status with its booking, user and hotel search
 * sub-configurations in one XML-mapped object that has no behavior of its own.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * With required = false, Simple XML accepts input that omits any field and leaves it null.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCIClientConfigType(
    var id: HRSIdType? = null,
    var name: String? = null,
    var status: String? = null,
    var ciBookingClientConfiguration: HRSBookingCIClientConfigType? = null,
    var ciUserClientConfiguration: HRSUserCIClientConfigType? = null,
    var ciHotelSearchClientConfiguration: HRSHotelSearchCIClientConfigType? = null,
    var lockBookerData: Boolean? = null
)
