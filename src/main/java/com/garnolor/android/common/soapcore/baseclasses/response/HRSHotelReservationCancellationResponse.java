/*
 * Holds the cancellation statuses from a reservation cancellation reply. Simple XML reads repeated
 * cancellationStatus elements that sit directly under the response element into one list. Every
 * constructor ends in the one-argument constructor, which passes null base values and 31 to
 * HRSResponse before storing the list.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCancellationStatus;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelReservationCancellationResponse extends HRSResponse {
    /**
     * Inline means there is no wrapper element around the entries, and required false lets a reply
     * that has none of them parse without error.
     */
    @ElementList(entry = "cancellationStatus", inline = true, required = false)
    public List<HRSHotelReservationCancellationStatus> cancellationStatus;

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSHotelReservationCancellationResponse(List cancellationStatus, int mask, DefaultConstructorMarker marker) {
        // With mask 1 the passed list is ignored and a new empty ArrayList is used; with mask 0
        // the argument is kept as given, even when it is null.
        this((mask & 1) != 0 ? new ArrayList() : cancellationStatus);
    }

    public final List<HRSHotelReservationCancellationStatus> getCancellationStatus() {
        return this.cancellationStatus;
    }

    public final void setCancellationStatus(List<HRSHotelReservationCancellationStatus> cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public HRSHotelReservationCancellationResponse(List<HRSHotelReservationCancellationStatus> cancellationStatus) {
        super(null, null, null, null, null, 31, null);
        this.cancellationStatus = cancellationStatus;
    }

    public HRSHotelReservationCancellationResponse() {
        // Mask 1 selects the default, so an instance built this way starts with an empty list
        // rather than null.
        this(null, 1, null);
    }
}
