package com.garnolor.android.common.soapcore.baseclasses.response

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDeal
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * The deals of a hotel.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSHotelDealsResponse(
        var hotelKey: String? = null,
        @field:ElementList(entry = "hotelDeals", inline = true, required = false)
        var hotelDeals: MutableList<HRSHotelDeal> = ArrayList()
) : HRSResponse()
