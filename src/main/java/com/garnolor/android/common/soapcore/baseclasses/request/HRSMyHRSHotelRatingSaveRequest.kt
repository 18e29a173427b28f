package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingText
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingVote
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Saves the rating a guest gives a hotel after a stay.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelRatingSaveRequest(
        var hotelKey: String? = null,
        var reservationKey: String? = null,
        var publicUserName: String? = null,
        var ratingPersonAgeType: String? = null,
        var ratingPersonType: String? = null,
        var externalRating: Boolean? = null,
        @field:ElementList(entry = "ratingTexts", inline = true, required = false)
        var ratingTexts: MutableList<HRSHotelRatingText> = ArrayList(),
        @field:ElementList(entry = "ratingVotes", inline = true, required = false)
        var ratingVotes: MutableList<HRSHotelRatingVote> = ArrayList()
) : HRSRequest()
