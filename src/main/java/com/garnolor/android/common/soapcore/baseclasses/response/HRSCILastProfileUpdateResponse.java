/*
 * Response payload holding a single lastProfileUpdate value, kept as a string and mapped by Simple
 * XML. Every constructor ends in the one-argument constructor, which builds the base response and
 * then stores the value.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Default(value = DefaultType.FIELD, required = false)
public final class HRSCILastProfileUpdateResponse extends HRSResponse {
    /**
     * Kept as received text; nothing here parses it into a date or checks its format.
     */
    public String lastProfileUpdate;

    public final String getLastProfileUpdate() {
        return this.lastProfileUpdate;
    }

    public final void setLastProfileUpdate(String lastProfileUpdate) {
        this.lastProfileUpdate = lastProfileUpdate;
    }

    public HRSCILastProfileUpdateResponse(String lastProfileUpdate) {
        // Mask 31 sets one bit for each of the five null arguments given to the base response
        // constructor.
        super(null, null, null, null, null, 31, null);
        this.lastProfileUpdate = lastProfileUpdate;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSCILastProfileUpdateResponse(String lastProfileUpdate, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : lastProfileUpdate);
    }

    public HRSCILastProfileUpdateResponse() {
        // Mask 1 sets the only argument bit, so lastProfileUpdate starts null.
        this(null, 1, null);
    }
}
