/*
 * Carries a single customer key string in a request based on HRSRequest, which Simple XML writes
 * field by field with no field required. Every constructor ends in the one-argument form, which
 * builds the base request and then stores the key as given, null included.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIValidateCustomerKeyRequest extends HRSRequest {

    public String customerKey;

    public final String getCustomerKey() {
        return customerKey;
    }

    public final void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public HRSCIValidateCustomerKeyRequest() {
        // Mask 1 defaults the only argument, so the key starts out null.
        this(null, 1, null);
    }

    public HRSCIValidateCustomerKeyRequest(String customerKey) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.customerKey = customerKey;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSCIValidateCustomerKeyRequest(String customerKey, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? null : customerKey);
    }
}
