/*
 * Pairs a hotel key with a list of order criteria and a picture criterion in a request based on
 * HRSRequest, which Simple XML writes with no field required. The order list cannot be set to null
 * through the setter or the full constructor, both of which throw. The mask constructor fills it
 * with a new ArrayList when bit 2 is set. The key and the picture criterion may be null freely.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOrderCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelDetailSearchRequest extends HRSRequest {

    public String hotelKey;
    /**
     * Each criterion is written inline as its own orderCriteria element, with no wrapper around
     * the list.
     */
    @ElementList(inline = true, entry = "orderCriteria", required = false)
    public List<HRSHotelOrderCriterion> orderCriteria;
    public HRSHotelPictureCriterion pictureCriterion;

    public final String getHotelKey() {
        return hotelKey;
    }

    public final List<HRSHotelOrderCriterion> getOrderCriteria() {
        return orderCriteria;
    }

    public final HRSHotelPictureCriterion getPictureCriterion() {
        return pictureCriterion;
    }

    public final void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public final void setOrderCriteria(List<HRSHotelOrderCriterion> orderCriteria) {
        // Throws on null, so an empty list is the way to send no ordering.
        Intrinsics.checkNotNullParameter(orderCriteria, "<set-?>");
        this.orderCriteria = orderCriteria;
    }

    public final void setPictureCriterion(HRSHotelPictureCriterion pictureCriterion) {
        this.pictureCriterion = pictureCriterion;
    }

    public HRSHotelDetailSearchRequest() {
        // Mask 7 defaults every argument, leaving an empty order list and a null key and
        // criterion.
        this(null, null, null, 7, null);
    }

    public HRSHotelDetailSearchRequest(String hotelKey, List<HRSHotelOrderCriterion> orderCriteria, HRSHotelPictureCriterion pictureCriterion) {
        super(null, null, null, null, null, null, null, null, 255, null);
        Intrinsics.checkNotNullParameter(orderCriteria, "orderCriteria");
        this.hotelKey = hotelKey;
        this.orderCriteria = orderCriteria;
        this.pictureCriterion = pictureCriterion;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelDetailSearchRequest(String hotelKey, List orderCriteria, HRSHotelPictureCriterion pictureCriterion, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bit 2 is the list's bit; for example, mask = 5 nulls hotelKey and pictureCriterion but
        // keeps the passed list.
        this((mask & 1) != 0 ? null : hotelKey, (mask & 2) != 0 ? new ArrayList() : orderCriteria, (mask & 4) != 0 ? null : pictureCriterion);
    }
}
