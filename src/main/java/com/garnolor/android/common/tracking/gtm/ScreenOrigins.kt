package com.garnolor.android.common.tracking.gtm

/** Where the user came from to the hotel list; tracked with its screen views. */
enum class HotelListScreenOrigin { UNSPECIFIED, DEALS, SHORTCUT_TO_HOTEL_LIST }

/** Which kind of hotel list the user sees. */
enum class HotelListScreenType {
    UNSPECIFIED, HOTEL_LIST_EXTENDED, HOTEL_LIST_FALLBACK, HOTEL_LIST_FILTERS_REMOVED, HOTEL_LIST_RADIUS_EXPANDED,
    COMBINED_FILTERS_REMOVED_AND_EXTENDED, COMBINED_FILTERS_REMOVED_AND_FALLBACK
}

/** Where the user came from to a hotel's details. */
enum class HotelDetailsScreenOrigin { UNSPECIFIED, BOOKING_HISTORY, DEEPLINK, FAVORITES, MAP, SHORTCUT_TO_HOTEL_DETAILS }
