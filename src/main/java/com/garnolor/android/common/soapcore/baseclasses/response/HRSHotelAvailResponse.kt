package com.garnolor.android.common.soapcore.baseclasses.response

/**
 * The hotels available for a hotel avail request, one page of them.
 */
open class HRSHotelAvailResponse : BaseHRSHotelAvailResponse()
