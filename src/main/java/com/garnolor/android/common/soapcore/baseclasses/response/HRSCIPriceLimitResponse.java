/*
 * Holds two prices from a price-limit response, one named for CI and one for the customer. Simple
 * XML fills them as optional fields, so either may be null. Nothing here compares the two prices
 * or derives one from the other.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIPriceLimitResponse extends HRSResponse {
    
    public HRSPrice priceLimitCI;
    
    public HRSPrice priceLimitCustomer;
    
    public HRSCIPriceLimitResponse(HRSPrice priceLimitCI, HRSPrice priceLimitCustomer) {
        super(null, null, null, null, null, 31, null);
        this.priceLimitCI = priceLimitCI;
        this.priceLimitCustomer = priceLimitCustomer;
    }
    
    public final HRSPrice getPriceLimitCI() {
        return this.priceLimitCI;
    }
    
    public final HRSPrice getPriceLimitCustomer() {
        return this.priceLimitCustomer;
    }
    
    public final void setPriceLimitCI(HRSPrice priceLimitCI) {
        this.priceLimitCI = priceLimitCI;
    }
    
    public final void setPriceLimitCustomer(HRSPrice priceLimitCustomer) {
        this.priceLimitCustomer = priceLimitCustomer;
    }
    
    /**
     * Bit 1 of mask nulls priceLimitCI and bit 2 nulls priceLimitCustomer. For example, mask 2
     * keeps only priceLimitCI.
     */
    public HRSCIPriceLimitResponse(HRSPrice priceLimitCI, HRSPrice priceLimitCustomer, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : priceLimitCI, (mask & 2) != 0 ? null : priceLimitCustomer);
    }
    
    /**
     * Mask 3 sets both bits, so both prices start null.
     */
    public HRSCIPriceLimitResponse() {
        this(null, null, 3, null);
    }
}
