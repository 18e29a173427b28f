/*
 * Holds the answers to the myHRS account operations, each read from the service's XML with every
 * element optional. Responses that carry a list use inline lists, so the repeated elements sit
 * directly in the response without a wrapper. Each such list starts as an empty ArrayList.
 */
package com.garnolor.android.common.soapcore.baseclasses.response

import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationHistory
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationProfile
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/** The user's account. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSUserAccountResponse(
        var myHRSUserAccount: HRSMyHRSUserAccount? = null,
        var accountStatus: String? = null
) : HRSResponse()

/**
 * The user's booking profiles, one privateMyHRSHotelReservationProfiles element each.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationProfilesResponse(
        @field:ElementList(entry = "privateMyHRSHotelReservationProfiles", inline = true, required = false)
        var privateMyHRSHotelReservationProfiles: MutableList<HRSMyHRSHotelReservationProfile> = ArrayList()
) : HRSResponse()

/**
 * Saving a profile answers with the base response fields only.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationProfileSaveResponse : HRSResponse()

/**
 * The user's bookings, one privateMyHRSHotelReservationHistory element each.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationHistoryResponse(
        @field:ElementList(entry = "privateMyHRSHotelReservationHistory", inline = true, required = false)
        var privateMyHRSHotelReservationHistory: MutableList<HRSMyHRSHotelReservationHistory> = ArrayList()
) : HRSResponse()
