/*
 * Holds one page of hotel user ratings: the current and highest page numbers, a rating count and
 * the ratings themselves, read by Simple XML from repeated userRatings elements. Unlike the other
 * responses here, the class is not final and implements Serializable with a fixed
 * serialVersionUID. The three counters are boxed Integers that may be null. Nothing checks that
 * pageNumber stays within maxPageNumber or that the list size matches userRatingCount.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRating;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public class HRSHotelRatingsResponse extends HRSResponse implements Serializable {
    /**
     * Java serialization compares this value when reading a stream. Changing it makes data written
     * under the old value fail with InvalidClassException.
     */
    public static final long serialVersionUID = -717070294L;
    
    /**
     * A single static instance created when the class loads; the Companion type has only
     * constructors and no other members.
     */
    public static final Companion Companion = new Companion(null);
    
    public Integer pageNumber;
    
    public Integer maxPageNumber;
    
    public Integer userRatingCount;
    
    @ElementList(entry = "userRatings", inline = true, required = false)
    public List<HRSHotelUserRating> userRatings;
    
    public static final class Companion {
        public Companion() {
        }
        
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
    
    /**
     * Stores all four values as given. A null list is kept here, while setUserRatings would reject
     * it.
     */
    public HRSHotelRatingsResponse(Integer pageNumber, Integer maxPageNumber, Integer userRatingCount, List<HRSHotelUserRating> userRatings) {
        super(null, null, null, null, null, 31, null);
        this.pageNumber = pageNumber;
        this.maxPageNumber = maxPageNumber;
        this.userRatingCount = userRatingCount;
        this.userRatings = userRatings;
    }
    
    public final Integer getMaxPageNumber() {
        return this.maxPageNumber;
    }
    
    public final Integer getPageNumber() {
        return this.pageNumber;
    }
    
    public final Integer getUserRatingCount() {
        return this.userRatingCount;
    }
    
    public final List<HRSHotelUserRating> getUserRatings() {
        return this.userRatings;
    }
    
    public final void setMaxPageNumber(Integer maxPageNumber) {
        this.maxPageNumber = maxPageNumber;
    }
    
    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }
    
    public final void setUserRatingCount(Integer userRatingCount) {
        this.userRatingCount = userRatingCount;
    }
    
    /**
     * Throws on null before assigning, so userRatings can't become null through this setter.
     */
    public final void setUserRatings(List<HRSHotelUserRating> userRatings) {
        Intrinsics.checkNotNullParameter(userRatings, "<set-?>");
        this.userRatings = userRatings;
    }
    
    public HRSHotelRatingsResponse(Integer pageNumber, Integer maxPageNumber, Integer userRatingCount, List userRatings, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : pageNumber, (mask & 2) != 0 ? null : maxPageNumber, (mask & 4) != 0 ? null : userRatingCount, (mask & 8) != 0 ? new ArrayList() : userRatings);
    }
    
    public HRSHotelRatingsResponse() {
        // Mask 15 defaults all four arguments: the three counters become null and userRatings
        // becomes a new empty ArrayList.
        this(null, null, null, null, 15, null);
    }
}
