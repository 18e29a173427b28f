package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Asks for the videos of a hotel.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSHotelVideosRequest(
        var hotelKey: String? = null,
        var encoding: String? = null,
        var videoType: String? = null
) : HRSRequest()
