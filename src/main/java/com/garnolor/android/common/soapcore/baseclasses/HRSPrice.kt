package com.garnolor.android.common.soapcore.baseclasses

import android.os.Parcel
import android.os.Parcelable
import com.garnolor.android.common.model.Price
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(value = DefaultType.FIELD, required = false)
data class HRSPrice(
    /** net amount */
    var netAmount: Double? = null,
    /** gross amount */
    var grossAmount: Double? = null,
    /** ISO 4217 code of the currency, e.g. "USD" */
    var isoCurrency: String? = null
) : Parcelable {

    /**
     * A null price gives an instance whose fields are all null.
     */
    constructor(price: Price?) : this(
        netAmount = price?.netAmount,
        grossAmount = price?.grossAmount,
        isoCurrency = price?.currency
    )

    /**
     * Create a HRSPrice instance from a Parcel containing
     * some earlier serialized HRSPrice's data.
     */
    constructor(parcel: Parcel) : this(
        netAmount = parcel.readValue(Double::class.java.classLoader) as? Double,
        grossAmount = parcel.readValue(Double::class.java.classLoader) as? Double,
        isoCurrency = parcel.readString()
    )

    /**
     * Writes essential structured HRSPrice data into a Parcel.
     *
     * @param destination Serialization target.
     * @param flags Additional flags; not used.
     */
    override fun writeToParcel(destination: Parcel, flags: Int) {
        // Write order must match the Parcel constructor's read order: net, gross, then currency.
        // writeValue keeps a null amount distinct from zero.
        destination.writeValue(this.netAmount)
        destination.writeValue(this.grossAmount)
        destination.writeString(this.isoCurrency)
    }

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents() = 0

    /**
     * Creates HRSPrice instances from a parcel containing serialized data.
     * MUST be called CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<HRSPrice> {
        override fun createFromParcel(source: Parcel) = HRSPrice(source)
        /**
         * The array slots start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<HRSPrice?> = arrayOfNulls(size)
    }
}
