/*
 * Carries a page number and a list of order criteria in a request on top of HRSRequest, which
 * Simple XML writes with no field required. The order list is held non-null: the setter and the
 * full constructor throw on null, and the mask constructor supplies an empty ArrayList when bit 1
 * is set. The page number is a boxed Integer and may stay null.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOrderCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelAvailResultPageRequest extends HRSRequest {

    /**
     * This annotation gives name rather than entry. With inline set, no wrapping list element is
     * written, so the element name used for each item is left to Simple XML's default.
     */
    @ElementList(inline = true, name = "orderCriteria", required = false)
    public List<HRSHotelOrderCriterion> orderCriteria;
    public Integer pageNumber;

    public final List<HRSHotelOrderCriterion> getOrderCriteria() {
        return orderCriteria;
    }

    public final Integer getPageNumber() {
        return pageNumber;
    }

    public final void setOrderCriteria(List<HRSHotelOrderCriterion> orderCriteria) {
        Intrinsics.checkNotNullParameter(orderCriteria, "<set-?>");
        this.orderCriteria = orderCriteria;
    }

    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public HRSHotelAvailResultPageRequest() {
        // Mask 3 defaults both arguments, giving an empty order list and a null page number.
        this(null, null, 3, null);
    }

    public HRSHotelAvailResultPageRequest(List<HRSHotelOrderCriterion> orderCriteria, Integer pageNumber) {
        super(null, null, null, null, null, null, null, null, 255, null);
        // Throws before either field is stored if the list is null.
        Intrinsics.checkNotNullParameter(orderCriteria, "orderCriteria");
        this.orderCriteria = orderCriteria;
        this.pageNumber = pageNumber;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelAvailResultPageRequest(List orderCriteria, Integer pageNumber, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? new ArrayList() : orderCriteria, (mask & 2) != 0 ? null : pageNumber);
    }
}
