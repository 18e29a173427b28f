package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Holds all relevant information in the context of a detailed hotel rating by a user
 *
 */
@Default(DefaultType.FIELD, required = false)
data class HRSHotelUserRating(
    var publicUserName: String? = null,
    var ratingTextLanguage: HRSLanguage? = null,
    var ratingPersonType: String? = null,
    var ratingPersonAgeType: String? = null,
    var arrivalDate: String? = null,
    var departureDate: String? = null,
    var ratingDate: String? = null,
    @field:ElementList(
        entry = "ratingVotes",
        inline = true,
        required = false
    ) var ratingVotes: List<HRSHotelRatingVote> = ArrayList(),
    @field:ElementList(
        entry = "userRatingTexts",
        inline = true,
        required = false
    ) var userRatingTexts: List<HRSHotelUserRatingText> = ArrayList(),
    /** Information if this is an external rating or not */
    var externalRating: Boolean? = null
) : Serializable {

    companion object {
        /**
         * Pinned so Java serialization accepts streams written earlier; changing it makes reading
         * those streams throw InvalidClassException. Being const, it compiles to the static final
         * long field that serialization looks up.
         */
        const val serialVersionUID = -717070294L
    }
}
