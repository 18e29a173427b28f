/*
 * Pairs an availability type string with a customer price, read from XML by field with every
 * element optional. In a Parcel it is stored as the string followed by the nested price.
 */
package com.garnolor.android.common.soapcore.baseclasses

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelDealRoom(
        var roomAvailabilityType: String? = null,

        var roomPriceCustomer: HRSPrice? = null

) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomAvailabilityType)
        dest.writeParcelable(roomPriceCustomer, flags)
    }

    /**
     * This must read in the order writeToParcel writes, which is the availability type and then
     * the price.
     */
    constructor(parcel: Parcel) : this() {
        roomAvailabilityType = parcel.readString()
        roomPriceCustomer = parcel.readParcelable(HRSPrice::class.java.classLoader)
    }

    /**
     * The companion is named CREATOR so that Android finds it under that static name when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<HRSHotelDealRoom> {
        override fun createFromParcel(parcel: Parcel): HRSHotelDealRoom {
            return HRSHotelDealRoom(parcel)
        }

        override fun newArray(size: Int): Array<HRSHotelDealRoom?> {
            return arrayOfNulls(size)
        }
    }
}
