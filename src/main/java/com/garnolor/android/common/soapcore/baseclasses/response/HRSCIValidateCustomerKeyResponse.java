/*
 * Holds the outcome of a customer key validation as one optional Boolean, filled by Simple XML.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIValidateCustomerKeyResponse extends HRSResponse {
    
    /**
     * Can be null as well as true or false, so unboxing it without a null check can throw
     * NullPointerException.
     */
    public Boolean customerKeyValid;
    
    public HRSCIValidateCustomerKeyResponse(Boolean customerKeyValid) {
        super(null, null, null, null, null, 31, null);
        this.customerKeyValid = customerKeyValid;
    }
    
    public final Boolean getCustomerKeyValid() {
        return this.customerKeyValid;
    }
    
    public final void setCustomerKeyValid(Boolean customerKeyValid) {
        this.customerKeyValid = customerKeyValid;
    }
    
    public HRSCIValidateCustomerKeyResponse(Boolean customerKeyValid, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : customerKeyValid);
    }
    
    /**
     * Mask 1 defaults the single argument, so the result starts null.
     */
    public HRSCIValidateCustomerKeyResponse() {
        this(null, 1, null);
    }
}
