/*
 * Bundles search, availability, ordering and picture criteria into one request derived from
 * HRSRequest for Simple XML to write out. The order list is kept non-null by the setter and the
 * full constructor, which throw on null, and by the mask constructor, which swaps in a new
 * ArrayList when its bit is set. The other three criteria may be null freely and are then left
 * out, since no field is required.
 */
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
     * Inline means each criterion is written straight inside the request as its own orderCriteria
     * element, with no wrapping list element.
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

    public final void setOrderCriteria(List<HRSHotelOrderCriterion> orderCriteria) {
        // Throws on null, so clearing the criteria means passing an empty list rather than null.
        Intrinsics.checkNotNullParameter(orderCriteria, "<set-?>");
        this.orderCriteria = orderCriteria;
    }

    public final void setPictureCriterion(HRSHotelPictureCriterion pictureCriterion) {
        this.pictureCriterion = pictureCriterion;
    }

    public final void setSearchCriterion(HRSHotelSearchCriterion searchCriterion) {
        this.searchCriterion = searchCriterion;
    }

    public HRSHotelAvailRequest() {
        // Mask 15 sets bits 1, 2, 4 and 8, defaulting all four arguments: three null criteria and
        // an empty, mutable order list.
        this(null, null, null, null, 15, null);
    }

    public HRSHotelAvailRequest(HRSHotelSearchCriterion searchCriterion, HRSHotelAvailCriterion availCriterion, List<HRSHotelOrderCriterion> orderCriteria, HRSHotelPictureCriterion pictureCriterion) {
        super(null, null, null, null, null, null, null, null, 255, null);
        // The check runs after the base constructor, so a null list throws before any field of
        // this class is set.
        Intrinsics.checkNotNullParameter(orderCriteria, "orderCriteria");
        this.searchCriterion = searchCriterion;
        this.availCriterion = availCriterion;
        this.orderCriteria = orderCriteria;
        this.pictureCriterion = pictureCriterion;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelAvailRequest(HRSHotelSearchCriterion searchCriterion, HRSHotelAvailCriterion availCriterion, List orderCriteria, HRSHotelPictureCriterion pictureCriterion, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bit 4 yields a fresh ArrayList rather than null, keeping orderCriteria non-null. For
        // example, mask = 5 defaults searchCriterion and orderCriteria only.
        this((mask & 1) != 0 ? null : searchCriterion, (mask & 2) != 0 ? null : availCriterion, (mask & 4) != 0 ? new ArrayList() : orderCriteria, (mask & 8) != 0 ? null : pictureCriterion);
    }
}
