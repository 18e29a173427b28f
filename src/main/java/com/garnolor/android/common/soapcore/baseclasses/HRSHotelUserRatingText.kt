package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * A user rating text with an optional commentary of the hotelier
 *
 */
@Default(DefaultType.FIELD, required = false)
data class HRSHotelUserRatingText(

    var hotelierCommentary: String? = null

) : HRSHotelRatingText(), Serializable {

    companion object {
        /**
         * The UID is only checked per class, so sharing the value with HRSHotelUserRating causes
         * no clash.
         */
        const val serialVersionUID = -717070294L
    }
}
