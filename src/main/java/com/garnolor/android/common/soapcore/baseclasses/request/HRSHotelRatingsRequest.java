package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingOrderCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelRatingsRequest extends HRSRequest {

    public String hotelKey;
    public String ratingPersonType;
    public HRSHotelRatingOrderCriterion ratingOrderCriterion;
    /**
     * These are boxed Integers, so null leaves the limit unset rather than sending 0.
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

    public final void setHotelKey(String str) {
        hotelKey = str;
    }

    public final void setMaxResults(Integer num) {
        maxResults = num;
    }

    public final void setPageResults(Integer num) {
        pageResults = num;
    }

    public final void setRatingOrderCriterion(HRSHotelRatingOrderCriterion ratingOrderCriterion) {
        this.ratingOrderCriterion = ratingOrderCriterion;
    }

    public final void setRatingPersonType(String str) {
        ratingPersonType = str;
    }

    public HRSHotelRatingsRequest() {
        // 31 is binary 11111, one bit per argument, so all five fields start as null.
        this(null, null, null, null, null, 31, null);
    }

    public HRSHotelRatingsRequest(String str, String str2, HRSHotelRatingOrderCriterion ratingOrderCriterion, Integer num, Integer num2) {
        super(null, null, null, null, null, null, null, null, 255, null);
        hotelKey = str;
        ratingPersonType = str2;
        this.ratingOrderCriterion = ratingOrderCriterion;
        pageResults = num;
        maxResults = num2;
    }

    // Arguments whose bit is set in i take their default value.
    public HRSHotelRatingsRequest(String str, String str2, HRSHotelRatingOrderCriterion ratingOrderCriterion, Integer num, Integer num2, int i, DefaultConstructorMarker defaultArgsMarker) {
        // Bits follow parameter order: 1 hotelKey, 2 ratingPersonType, 4 ratingOrderCriterion, 8
        // pageResults, 16 maxResults. For example, i = 24 nulls both counts.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : ratingOrderCriterion, (i & 8) != 0 ? null : num, (i & 16) != 0 ? null : num2);
    }
}
