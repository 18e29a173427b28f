/*
 * Collects a hotel key, a person-type string, a rating order criterion and two optional counts
 * into a request extending HRSRequest, which Simple XML writes field by field with none required.
 * No field is null-checked, so every member may stay null and is then left out of the output. All
 * constructors end in the five-argument form, which builds the base request before storing the
 * arguments.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingOrderCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelRatingsRequest extends HRSRequest {

    public String hotelKey;
    /**
     * A free-form string; no set of allowed values is enforced in this class.
     */
    public String ratingPersonType;
    public HRSHotelRatingOrderCriterion ratingOrderCriterion;
    /**
     * Two separate Integer counts. Nothing here relates them or checks their range, so zero or
     * negative values pass through unchanged.
     */
    public Integer pageResults;
    public Integer maxResults;

    public final String getHotelKey() {
        return hotelKey;
    }

    public final Integer getMaxResults() {
        return maxResults;
    }

    public final Integer getPageResults() {
        return pageResults;
    }

    public final HRSHotelRatingOrderCriterion getRatingOrderCriterion() {
        return ratingOrderCriterion;
    }

    public final String getRatingPersonType() {
        return ratingPersonType;
    }

    public final void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public final void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public final void setPageResults(Integer pageResults) {
        this.pageResults = pageResults;
    }

    public final void setRatingOrderCriterion(HRSHotelRatingOrderCriterion ratingOrderCriterion) {
        this.ratingOrderCriterion = ratingOrderCriterion;
    }

    public final void setRatingPersonType(String ratingPersonType) {
        this.ratingPersonType = ratingPersonType;
    }

    public HRSHotelRatingsRequest() {
        // Mask 31 sets bits 1 through 16, all five, so the request starts with every field null.
        this(null, null, null, null, null, 31, null);
    }

    public HRSHotelRatingsRequest(String hotelKey, String ratingPersonType, HRSHotelRatingOrderCriterion ratingOrderCriterion, Integer pageResults, Integer maxResults) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.hotelKey = hotelKey;
        this.ratingPersonType = ratingPersonType;
        this.ratingOrderCriterion = ratingOrderCriterion;
        this.pageResults = pageResults;
        this.maxResults = maxResults;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelRatingsRequest(String hotelKey, String ratingPersonType, HRSHotelRatingOrderCriterion ratingOrderCriterion, Integer pageResults, Integer maxResults, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bits follow parameter order: 1 hotelKey, 2 ratingPersonType, 4 ratingOrderCriterion, 8
        // pageResults, 16 maxResults. For example, mask = 24 nulls both counts.
        this((mask & 1) != 0 ? null : hotelKey, (mask & 2) != 0 ? null : ratingPersonType, (mask & 4) != 0 ? null : ratingOrderCriterion, (mask & 8) != 0 ? null : pageResults, (mask & 16) != 0 ? null : maxResults);
    }
}
