/*
 * Holds the outcome of a business account creation: an account status string and a validity period
 * number. Simple XML sets both fields directly, and neither is required. The no-argument
 * constructor passes mask 3 to the defaulting constructor, which forwards to the two-argument
 * constructor. That constructor initialises HRSResponse with nulls and 31, then stores both
 * values.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSMyHRSBusinessAccountCreationResponse extends HRSResponse {
    public String smeAccountStatus;
    public Integer smeAccountValidityPeriod;

    public HRSMyHRSBusinessAccountCreationResponse() {
        // 3 sets bits 1 and 2, so both the status and the validity period start as null.
        this(null, null, 3, null);
    }

    public final String getSmeAccountStatus() {
        return this.smeAccountStatus;
    }

    public final Integer getSmeAccountValidityPeriod() {
        return this.smeAccountValidityPeriod;
    }

    public final void setSmeAccountStatus(String smeAccountStatus) {
        this.smeAccountStatus = smeAccountStatus;
    }

    public final void setSmeAccountValidityPeriod(Integer smeAccountValidityPeriod) {
        this.smeAccountValidityPeriod = smeAccountValidityPeriod;
    }

    public HRSMyHRSBusinessAccountCreationResponse(String smeAccountStatus, Integer smeAccountValidityPeriod) {
        super(null, null, null, null, null, 31, null);
        this.smeAccountStatus = smeAccountStatus;
        this.smeAccountValidityPeriod = smeAccountValidityPeriod;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSMyHRSBusinessAccountCreationResponse(String smeAccountStatus, Integer smeAccountValidityPeriod, int mask, DefaultConstructorMarker marker) {
        // Both defaults are null, so a field ends up either null or the passed value. For example,
        // mask 2 keeps the given status and drops the validity period to null.
        this((mask & 1) != 0 ? null : smeAccountStatus, (mask & 2) != 0 ? null : smeAccountValidityPeriod);
    }
}
