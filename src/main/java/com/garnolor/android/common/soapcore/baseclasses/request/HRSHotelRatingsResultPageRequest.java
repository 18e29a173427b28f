/*
 * Holds just a page number in a request derived from HRSRequest, which Simple XML writes with the
 * field optional. All constructors end in the one-argument form, which builds the base request
 * first.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelRatingsResultPageRequest extends HRSRequest {

    /**
     * A boxed Integer, so an unset page is null; no range is checked.
     */
    public Integer pageNumber;

    public final Integer getPageNumber() {
        return pageNumber;
    }

    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public HRSHotelRatingsResultPageRequest() {
        // Mask 1 defaults the only argument, so the page number starts null rather than zero.
        this(null, 1, null);
    }

    public HRSHotelRatingsResultPageRequest(Integer pageNumber) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.pageNumber = pageNumber;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelRatingsResultPageRequest(Integer pageNumber, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? null : pageNumber);
    }
}
