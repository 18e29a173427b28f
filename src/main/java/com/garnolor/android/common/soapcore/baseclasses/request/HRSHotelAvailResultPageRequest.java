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
     * This list uses name where the other orderCriteria lists in these requests use entry.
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

    public final void setOrderCriteria(List<HRSHotelOrderCriterion> list) {
        // Null is rejected; use an empty list for no criteria.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        orderCriteria = list;
    }

    public final void setPageNumber(Integer num) {
        pageNumber = num;
    }

    public HRSHotelAvailResultPageRequest() {
        // Mask 3 defaults both arguments: an empty list and a null page number.
        this(null, null, 3, null);
    }

    public HRSHotelAvailResultPageRequest(List<HRSHotelOrderCriterion> list, Integer num) {
        super(null, null, null, null, null, null, null, null, 255, null);
        Intrinsics.checkNotNullParameter(list, "orderCriteria");
        orderCriteria = list;
        pageNumber = num;
    }

    // Arguments whose bit is set in i take their default value.
    public HRSHotelAvailResultPageRequest(List arrayList, Integer num, int i, DefaultConstructorMarker defaultArgsMarker) {
        // Bit 1 substitutes a new ArrayList, so the non-null check in the delegated constructor
        // always passes in that case.
        this((i & 1) != 0 ? new ArrayList() : arrayList, (i & 2) != 0 ? null : num);
    }
}
