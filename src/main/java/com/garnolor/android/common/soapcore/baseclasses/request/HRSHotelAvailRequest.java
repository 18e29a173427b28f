package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOrderCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelAvailRequest extends HRSRequest {

    public HRSHotelSearchCriterion searchCriterion;
    public HRSHotelAvailCriterion availCriterion;

    /**
     * The list is written inline, with one orderCriteria element per entry and no wrapper.
     */
    @ElementList(inline = true, entry = "orderCriteria", required = false)
    public List<HRSHotelOrderCriterion> orderCriteria;

    public HRSHotelPictureCriterion pictureCriterion;

    public final HRSHotelAvailCriterion getAvailCriterion() {
        return availCriterion;
    }

    public final List<HRSHotelOrderCriterion> getOrderCriteria() {
        return orderCriteria;
    }

    public final HRSHotelPictureCriterion getPictureCriterion() {
        return pictureCriterion;
    }

    public final HRSHotelSearchCriterion getSearchCriterion() {
        return searchCriterion;
    }

    public final void setAvailCriterion(HRSHotelAvailCriterion availCriterion) {
        this.availCriterion = availCriterion;
    }

    public final void setOrderCriteria(List<HRSHotelOrderCriterion> list) {
        // Null is rejected; pass an empty list to send no order criteria.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        orderCriteria = list;
    }

    public final void setPictureCriterion(HRSHotelPictureCriterion pictureCriterion) {
        this.pictureCriterion = pictureCriterion;
    }

    public final void setSearchCriterion(HRSHotelSearchCriterion searchCriterion) {
        this.searchCriterion = searchCriterion;
    }

    public HRSHotelAvailRequest() {
        // Mask 15 sets bits 1, 2, 4 and 8, so all four arguments default: an empty list for
        // orderCriteria and null for the rest.
        this(null, null, null, null, 15, null);
    }

    public HRSHotelAvailRequest(HRSHotelSearchCriterion searchCriterion, HRSHotelAvailCriterion availCriterion, List<HRSHotelOrderCriterion> list, HRSHotelPictureCriterion pictureCriterion) {
        super(null, null, null, null, null, null, null, null, 255, null);
        // A null list throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(list, "orderCriteria");
        this.searchCriterion = searchCriterion;
        this.availCriterion = availCriterion;
        orderCriteria = list;
        this.pictureCriterion = pictureCriterion;
    }

    // Arguments whose bit is set in i take their default value.
    public HRSHotelAvailRequest(HRSHotelSearchCriterion searchCriterion, HRSHotelAvailCriterion availCriterion, List arrayList, HRSHotelPictureCriterion pictureCriterion, int i, DefaultConstructorMarker defaultArgsMarker) {
        // Bit 4 yields a fresh ArrayList rather than null, keeping orderCriteria non-null. For
        // example, i = 5 defaults searchCriterion and orderCriteria only.
        this((i & 1) != 0 ? null : searchCriterion, (i & 2) != 0 ? null : availCriterion, (i & 4) != 0 ? new ArrayList() : arrayList, (i & 8) != 0 ? null : pictureCriterion);
    }
}
