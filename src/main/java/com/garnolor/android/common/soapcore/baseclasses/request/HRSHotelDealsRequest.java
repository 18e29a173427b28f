package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelDealsRequest extends HRSRequest {

    public String hotelKey;
    public String from;
    public String to;
    /**
     * These are boxed Booleans, so null means not set, which is distinct from false.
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

    public final void setDoubleRoom(Boolean bool) {
        doubleRoom = bool;
    }

    public final void setFrom(String str) {
        from = str;
    }

    public final void setHotelKey(String str) {
        hotelKey = str;
    }

    public final void setReturnPrices(Boolean bool) {
        returnPrices = bool;
    }

    public final void setSingleRoom(Boolean bool) {
        singleRoom = bool;
    }

    public final void setTo(String str) {
        to = str;
    }

    public HRSHotelDealsRequest() {
        // 63 is binary 111111, one bit per argument, so all six fields start as null.
        this(null, null, null, null, null, null, 63, null);
    }

    public HRSHotelDealsRequest(String str, String str2, String str3, Boolean bool, Boolean bool2, Boolean bool3) {
        super(null, null, null, null, null, null, null, null, 255, null);
        hotelKey = str;
        from = str2;
        to = str3;
        singleRoom = bool;
        doubleRoom = bool2;
        returnPrices = bool3;
    }

    // Arguments whose bit is set in i take their default value.
    public HRSHotelDealsRequest(String str, String str2, String str3, Boolean bool, Boolean bool2, Boolean bool3, int i, DefaultConstructorMarker defaultArgsMarker) {
        // Bits follow parameter order: 1 hotelKey, 2 from, 4 to, 8 singleRoom, 16 doubleRoom, 32
        // returnPrices. For example, i = 6 nulls only from and to.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : bool, (i & 16) != 0 ? null : bool2, (i & 32) != 0 ? null : bool3);
    }
}
