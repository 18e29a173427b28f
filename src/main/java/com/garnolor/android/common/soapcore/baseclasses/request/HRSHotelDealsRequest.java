/*
 * Gathers a hotel key, a from and to pair of strings and three optional Boolean flags into a
 * request extending HRSRequest. Simple XML writes each field and requires none, so any of them may
 * stay null. Unlike the list-bearing requests, no field here is checked for null, and every mask
 * bit maps to null.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelDealsRequest extends HRSRequest {

    public String hotelKey;
    /**
     * Both are stored as given; no format is checked or parsed in this class, and nothing relates
     * from to to.
     */
    public String from;
    public String to;
    /**
     * Boxed Booleans give three states, true, false or null, and a null flag is left out of the
     * written output because no field is required.
     */
    public Boolean singleRoom;
    public Boolean doubleRoom;
    public Boolean returnPrices;

    public final Boolean getDoubleRoom() {
        return doubleRoom;
    }

    public final String getFrom() {
        return from;
    }

    public final String getHotelKey() {
        return hotelKey;
    }

    public final Boolean getReturnPrices() {
        return returnPrices;
    }

    public final Boolean getSingleRoom() {
        return singleRoom;
    }

    public final String getTo() {
        return to;
    }

    public final void setDoubleRoom(Boolean doubleRoom) {
        this.doubleRoom = doubleRoom;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public final void setReturnPrices(Boolean returnPrices) {
        this.returnPrices = returnPrices;
    }

    public final void setSingleRoom(Boolean singleRoom) {
        this.singleRoom = singleRoom;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public HRSHotelDealsRequest() {
        // Mask 63 sets all six low bits, 1 through 32, so every field starts as null.
        this(null, null, null, null, null, null, 63, null);
    }

    public HRSHotelDealsRequest(String hotelKey, String from, String to, Boolean singleRoom, Boolean doubleRoom, Boolean returnPrices) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.hotelKey = hotelKey;
        this.from = from;
        this.to = to;
        this.singleRoom = singleRoom;
        this.doubleRoom = doubleRoom;
        this.returnPrices = returnPrices;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelDealsRequest(String hotelKey, String from, String to, Boolean singleRoom, Boolean doubleRoom, Boolean returnPrices, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bits follow parameter order: 1 hotelKey, 2 from, 4 to, 8 singleRoom, 16 doubleRoom, 32
        // returnPrices. For example, mask = 6 nulls only from and to.
        this((mask & 1) != 0 ? null : hotelKey, (mask & 2) != 0 ? null : from, (mask & 4) != 0 ? null : to, (mask & 8) != 0 ? null : singleRoom, (mask & 16) != 0 ? null : doubleRoom, (mask & 32) != 0 ? null : returnPrices);
    }
}
