/*
 * Wraps one optional Boolean that tells whether a reservation on a company account is possible,
 * filled from XML by Simple into a public field.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIPropertiesResponse extends HRSResponse {
    
    /**
     * Boxed, so three states exist: true, false and null. Unboxing a null value here throws
     * NullPointerException.
     */
    public Boolean reservationOnCompanyAccountPossible;
    
    public HRSCIPropertiesResponse(Boolean reservationOnCompanyAccountPossible) {
        super(null, null, null, null, null, 31, null);
        this.reservationOnCompanyAccountPossible = reservationOnCompanyAccountPossible;
    }
    
    public final Boolean getReservationOnCompanyAccountPossible() {
        return this.reservationOnCompanyAccountPossible;
    }
    
    public final void setReservationOnCompanyAccountPossible(Boolean reservationOnCompanyAccountPossible) {
        this.reservationOnCompanyAccountPossible = reservationOnCompanyAccountPossible;
    }
    
    public HRSCIPropertiesResponse(Boolean reservationOnCompanyAccountPossible, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : reservationOnCompanyAccountPossible);
    }
    
    /**
     * Mask 1 selects the default for the only argument, so the flag starts null.
     */
    public HRSCIPropertiesResponse() {
        this(null, 1, null);
    }
}
