/*
 * Keeps three tracking values (hotel list origin, hotel list type and hotel details origin) in
 * memory and mirrors each write to SharedPreferences. A new instance created over the same
 * preferences therefore starts from the last stored values. Each property is read once at
 * construction, with UNSPECIFIED passed as the default.
 */
package com.garnolor.android.common.tracking.gtm

import android.content.SharedPreferences
import unnamed.getEnum
import unnamed.putEnum

class ScreenOrigin private constructor(private val prefs: SharedPreferences) {
    var hotelListOrigin: HotelListScreenOrigin = prefs.getEnum(HOTEL_LIST_ORIGIN_KEY, HotelListScreenOrigin.UNSPECIFIED) { HotelListScreenOrigin.valueOf(it) }
        set(value) {
            field = value
            // apply() writes asynchronously, so the in-memory field is updated first and later
            // reads never wait on disk.
            prefs.edit().putEnum(HOTEL_LIST_ORIGIN_KEY, value).apply()
        }
    var hotelListType: HotelListScreenType = prefs.getEnum(HOTEL_LIST_TYPE_KEY, HotelListScreenType.UNSPECIFIED) { HotelListScreenType.valueOf(it) }
        set(value) {
            field = value
            prefs.edit().putEnum(HOTEL_LIST_TYPE_KEY, value).apply()
        }
    var hotelDetailsOrigin: HotelDetailsScreenOrigin = prefs.getEnum(HOTEL_DETAILS_ORIGIN_KEY, HotelDetailsScreenOrigin.UNSPECIFIED) { HotelDetailsScreenOrigin.valueOf(it) }
        set(value) {
            field = value
            prefs.edit().putEnum(HOTEL_DETAILS_ORIGIN_KEY, value).apply()
        }

    /**
     * Goes through the setters, so each cleared value is also persisted.
     */
    fun reset() {
        hotelListOrigin = HotelListScreenOrigin.UNSPECIFIED
        hotelDetailsOrigin = HotelDetailsScreenOrigin.UNSPECIFIED
        hotelListType = HotelListScreenType.UNSPECIFIED
    }

    companion object {
        private const val HOTEL_LIST_ORIGIN_KEY = "HOTEL_LIST_ORIGIN_KEY"
        private const val HOTEL_LIST_TYPE_KEY = "HOTEL_LIST_TYPE_KEY"
        private const val HOTEL_DETAILS_ORIGIN_KEY = "HOTEL_DETAILS_ORIGIN_KEY"

        @JvmStatic
        fun create(prefs: SharedPreferences) = ScreenOrigin(prefs)
    }


}
