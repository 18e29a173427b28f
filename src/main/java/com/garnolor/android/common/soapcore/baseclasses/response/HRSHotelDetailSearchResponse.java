/*
 * Wraps one hotel detail object from a detail search response. Simple XML fills it as an optional
 * field, so it may be null.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailSearchHotel;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelDetailSearchResponse extends HRSResponse {
    
    /**
     * The only payload field. The getter returns this same reference, not a copy.
     */
    public HRSHotelDetailSearchHotel detailSearchHotel;
    
    /**
     * Stores the hotel as given, and null is accepted.
     */
    public HRSHotelDetailSearchResponse(HRSHotelDetailSearchHotel detailSearchHotel) {
        super(null, null, null, null, null, 31, null);
        this.detailSearchHotel = detailSearchHotel;
    }
    
    public final HRSHotelDetailSearchHotel getDetailSearchHotel() {
        return this.detailSearchHotel;
    }
    
    public final void setDetailSearchHotel(HRSHotelDetailSearchHotel detailSearchHotel) {
        this.detailSearchHotel = detailSearchHotel;
    }
    
    public HRSHotelDetailSearchResponse(HRSHotelDetailSearchHotel detailSearchHotel, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of mask decides whether the given hotel is kept or replaced by null; higher bits have
        // no effect.
        this((mask & 1) != 0 ? null : detailSearchHotel);
    }
    
    /**
     * Mask 1 sets the one meaningful bit, so the hotel starts null.
     */
    public HRSHotelDetailSearchResponse() {
        this(null, 1, null);
    }
}
