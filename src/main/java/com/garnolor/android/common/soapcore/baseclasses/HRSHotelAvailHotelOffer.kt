/*
 * Pairs a hotel and its key with the room offers found for it, read from XML field by field.
 */
package com.garnolor.android.common.soapcore.baseclasses

import com.garnolor.android.common.covid.CovidStatus
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelAvailHotelOffer(
    var hotelKey: String? = null,
    var hotel: HRSHotel? = null,
    @field:ElementList(entry = "roomOffers", inline = true, required = false)
    var roomOffers: List<HRSHotelRoomOffer> = ArrayList(),
    var primaryClusterResult: Boolean? = null,
    @Transient
    var covidStatus: CovidStatus? = null
)
