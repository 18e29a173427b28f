/*
 * Holds a detail availability response: from and to strings, an exclusive rate percentage and a
 * single hotel offer. Simple XML fills the fields directly and each may be absent. Values are kept
 * exactly as received, with no parsing or checks.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelDetailAvailResponse extends HRSResponse {
    
    /**
     * Plain strings: this class neither parses from and to nor checks their order.
     */
    public String from;
    
    public String to;
    
    /**
     * Boxed Double, so a missing value is null rather than 0.0; the percentage is not
     * range-checked.
     */
    public Double exclusiveRatePercent;
    
    public HRSHotelDetailAvailHotelOffer detailAvailHotelOffer;
    
    /**
     * Assigns all four arguments without checks, and the base part gets the same fixed arguments
     * every time.
     */
    public HRSHotelDetailAvailResponse(String from, String to, Double exclusiveRatePercent, HRSHotelDetailAvailHotelOffer detailAvailHotelOffer) {
        super(null, null, null, null, null, 31, null);
        this.from = from;
        this.to = to;
        this.exclusiveRatePercent = exclusiveRatePercent;
        this.detailAvailHotelOffer = detailAvailHotelOffer;
    }
    
    public final HRSHotelDetailAvailHotelOffer getDetailAvailHotelOffer() {
        return this.detailAvailHotelOffer;
    }
    
    public final Double getExclusiveRatePercent() {
        return this.exclusiveRatePercent;
    }
    
    public final String getFrom() {
        return this.from;
    }
    
    public final String getTo() {
        return this.to;
    }
    
    public final void setDetailAvailHotelOffer(HRSHotelDetailAvailHotelOffer detailAvailHotelOffer) {
        this.detailAvailHotelOffer = detailAvailHotelOffer;
    }
    
    public final void setExclusiveRatePercent(Double exclusiveRatePercent) {
        this.exclusiveRatePercent = exclusiveRatePercent;
    }
    
    public final void setFrom(String from) {
        this.from = from;
    }
    
    public final void setTo(String to) {
        this.to = to;
    }
    
    public HRSHotelDetailAvailResponse(String from, String to, Double exclusiveRatePercent, HRSHotelDetailAvailHotelOffer detailAvailHotelOffer, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2, 4 and 8 clear from, to, exclusiveRatePercent and detailAvailHotelOffer in
        // that order. For example, mask = 12 keeps only from and to.
        this((mask & 1) != 0 ? null : from, (mask & 2) != 0 ? null : to, (mask & 4) != 0 ? null : exclusiveRatePercent, (mask & 8) != 0 ? null : detailAvailHotelOffer);
    }
    
    /**
     * Mask 15 is 1+2+4+8, every bit, so all four fields start null.
     */
    public HRSHotelDetailAvailResponse() {
        this(null, null, null, null, 15, null);
    }
}
