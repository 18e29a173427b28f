package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationProfile

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/*
 * The myHRS account operations: the user is named by the request's myHRSCredentials or session.
 */

/** Opens a session for the myHRS credentials. */
@Default(required = false, value = DefaultType.FIELD)
class HRSLoginRequest : HRSRequest()

/** Ends the session. */
@Default(required = false, value = DefaultType.FIELD)
class HRSLogoutRequest : HRSRequest()

/** Reads the user's account. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSUserAccountRequest : HRSRequest()

/** Reads the user's favourite hotels. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelFavoritesRequest : HRSRequest()

/** Adds (favorite true) or removes a favourite hotel. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelFavoriteSaveRequest(
        var hotelKey: String? = null,
        var favorite: Boolean? = null
) : HRSRequest()

/** Reads the user's booking profiles. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationProfilesRequest : HRSRequest()

/** Stores a booking profile under its name. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationProfileSaveRequest(
        var myHRSHotelReservationProfile: HRSMyHRSHotelReservationProfile? = null
) : HRSRequest()

/** Reads the user's bookings. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationHistoryRequest : HRSRequest()

/** Deletes the booking profile of the name. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSHotelReservationProfileDeleteRequest(
        var profileName: String? = null
) : HRSRequest()

/** Creates an account (the credentials name a new user) or saves the logged-in user's account data and new password. */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSUserAccountSaveRequest(
        var myHRSUserAccount: com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount? = null,
        var newPassword: String? = null
) : HRSRequest()
