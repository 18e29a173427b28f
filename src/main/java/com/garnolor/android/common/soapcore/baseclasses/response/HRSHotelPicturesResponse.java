/*
 * Carries the hotel pictures list, read by Simple XML from repeated hotelPictures elements with no
 * wrapper element. The no-argument constructor gives an empty list, and the setter rejects null.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictures;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelPicturesResponse extends HRSResponse {
    
    @ElementList(entry = "hotelPictures", inline = true, required = false)
    public List<HRSHotelPictures> hotelPictures;
    
    /**
     * Stores the list reference given, so the caller and this response share one list; a null
     * passed here is kept.
     */
    public HRSHotelPicturesResponse(List<HRSHotelPictures> hotelPictures) {
        super(null, null, null, null, null, 31, null);
        this.hotelPictures = hotelPictures;
    }
    
    public final List<HRSHotelPictures> getHotelPictures() {
        return this.hotelPictures;
    }
    
    public final void setHotelPictures(List<HRSHotelPictures> hotelPictures) {
        Intrinsics.checkNotNullParameter(hotelPictures, "<set-?>");
        this.hotelPictures = hotelPictures;
    }
    
    /**
     * Bit 1 of mask replaces the argument with a new empty ArrayList. With mask 0 the argument is
     * kept as is.
     */
    public HRSHotelPicturesResponse(List hotelPictures, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new ArrayList() : hotelPictures);
    }
    
    public HRSHotelPicturesResponse() {
        this(null, 1, null);
    }
}
