/*
 * Carries the list of reservation input field descriptions, read by Simple XML from repeated
 * inline elements. The no-argument constructor starts the list empty. The setter refuses null, but
 * the one-argument constructor stores whatever it gets.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSCIReservationInputFieldDescription;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIReservationInputFieldDescriptionsResponse extends HRSResponse {
    
    /**
     * Each description is its own reservationInputFieldDescriptions element directly under the
     * response, with no wrapper around the group.
     */
    @ElementList(entry = "reservationInputFieldDescriptions", inline = true, required = false)
    public List<HRSCIReservationInputFieldDescription> reservationInputFieldDescriptions;
    
    public HRSCIReservationInputFieldDescriptionsResponse(List<HRSCIReservationInputFieldDescription> reservationInputFieldDescriptions) {
        super(null, null, null, null, null, 31, null);
        this.reservationInputFieldDescriptions = reservationInputFieldDescriptions;
    }
    
    public final List<HRSCIReservationInputFieldDescription> getReservationInputFieldDescriptions() {
        return this.reservationInputFieldDescriptions;
    }
    
    /**
     * Throws before assigning if given null, so the field can't become null through this path;
     * pass an empty list to clear it.
     */
    public final void setReservationInputFieldDescriptions(List<HRSCIReservationInputFieldDescription> reservationInputFieldDescriptions) {
        Intrinsics.checkNotNullParameter(reservationInputFieldDescriptions, "<set-?>");
        this.reservationInputFieldDescriptions = reservationInputFieldDescriptions;
    }
    
    /**
     * Bit 1 of mask swaps the argument for a new ArrayList, so each instance gets its own empty
     * list rather than sharing one.
     */
    public HRSCIReservationInputFieldDescriptionsResponse(List reservationInputFieldDescriptions, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new ArrayList() : reservationInputFieldDescriptions);
    }
    
    public HRSCIReservationInputFieldDescriptionsResponse() {
        this(null, 1, null);
    }
}
