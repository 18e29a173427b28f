/*
 * Wraps one optional string element. The field target puts the Simple XML binding on the backing
 * field, and the Parcel form is that single string, with null kept as null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Element

data class HRSHotelDealRoomAvailabilityType(
        @field:Element(required = false)
        var value: String? = null
): Parcelable {
  constructor(parcel: Parcel) : this() {
    value = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(value)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android looks up this creator by the static name CREATOR.
   */
  companion object CREATOR : Parcelable.Creator<HRSHotelDealRoomAvailabilityType> {
    override fun createFromParcel(parcel: Parcel): HRSHotelDealRoomAvailabilityType {
      return HRSHotelDealRoomAvailabilityType(parcel)
    }

    override fun newArray(size: Int): Array<HRSHotelDealRoomAvailabilityType?> {
      return arrayOfNulls(size)
    }
  }
}
