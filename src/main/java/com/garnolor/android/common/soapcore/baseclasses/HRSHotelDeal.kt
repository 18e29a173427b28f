/*
 * Holds a deal date plus optional single-room and double-room deals, read from XML by field with
 * no element required, and flattened into a Parcel. writeToParcel and the Parcel constructor must
 * use the same order (date, then single room, then double room), or values land in the wrong
 * fields.
 */
package com.garnolor.android.common.soapcore.baseclasses

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelDeal constructor(
        var hotelDealDate: String? = null,

        var singleRoomDeal: HRSHotelDealRoom? = null,

        var doubleRoomDeal: HRSHotelDealRoom? = null

) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hotelDealDate)
        dest.writeParcelable(singleRoomDeal, flags)
        dest.writeParcelable(doubleRoomDeal, flags)
    }

    constructor(parcel: Parcel) : this() {
        hotelDealDate = parcel.readString()
        // The class loader lets readParcelable resolve the HRSHotelDealRoom class name that
        // writeParcelable stored, and a null room comes back null.
        singleRoomDeal = parcel.readParcelable(HRSHotelDealRoom::class.java.classLoader)
        doubleRoomDeal = parcel.readParcelable(HRSHotelDealRoom::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<HRSHotelDeal> {
        override fun createFromParcel(parcel: Parcel): HRSHotelDeal {
            return HRSHotelDeal(parcel)
        }

        override fun newArray(size: Int): Array<HRSHotelDeal?> {
            return arrayOfNulls(size)
        }
    }
}
