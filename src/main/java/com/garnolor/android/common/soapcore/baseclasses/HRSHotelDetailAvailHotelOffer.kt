/*
 * Holds one hotel's availability offer read from XML: a key, its detail, and room offers that
 * appear as repeated inline roomOfferDetails elements without a wrapper.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Every field is bound by default, and absent elements are not errors.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelDetailAvailHotelOffer(
        var hotelKey: String? = null,
        var hotelDetail: HRSHotelDetail? = null,
        @field:ElementList(entry = "roomOfferDetails", inline = true, required = false) var roomOfferDetails: List<HRSHotelRoomOfferDetail> = ArrayList()
) : Serializable {
    companion object {
        /**
         * Fixed id that Java serialization checks when reading instances back.
         */
        private const val serialVersionUID = -90023947L
    }
}
