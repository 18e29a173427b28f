/*
 * Holds one hotel key with an availability criterion and a picture criterion in a request derived
 * from HRSRequest, which Simple XML writes with every field optional. It also exposes a static
 * string constant and an empty Companion holder. All constructors end in the three-argument one,
 * which builds the base request and then stores each argument as given, null included.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelDetailAvailRequest extends HRSRequest {
    public static final Companion Companion = new Companion(null);
    /**
     * A compile-time constant string, readable through the class without an instance.
     */
    public static final String HOTEL_DETAIL_AVAIL_REQUEST_KEY = "detailAvailSearchRequest";

    public String hotelKey;
    public HRSHotelAvailCriterion availCriterion;
    public HRSHotelPictureCriterion pictureCriterion;

    /**
     * Holds no state or methods; the constructor taking a marker ignores it and defers to the
     * plain one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        public Companion() {
        }
    }

    public final HRSHotelAvailCriterion getAvailCriterion() {
        return availCriterion;
    }

    public final String getHotelKey() {
        return hotelKey;
    }

    public final HRSHotelPictureCriterion getPictureCriterion() {
        return pictureCriterion;
    }

    public final void setAvailCriterion(HRSHotelAvailCriterion availCriterion) {
        this.availCriterion = availCriterion;
    }

    public final void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public final void setPictureCriterion(HRSHotelPictureCriterion pictureCriterion) {
        this.pictureCriterion = pictureCriterion;
    }

    public HRSHotelDetailAvailRequest() {
        // Mask 7 covers bits 1, 2 and 4, so all three fields start null.
        this(null, null, null, 7, null);
    }

    public HRSHotelDetailAvailRequest(String hotelKey, HRSHotelAvailCriterion availCriterion, HRSHotelPictureCriterion pictureCriterion) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.hotelKey = hotelKey;
        this.availCriterion = availCriterion;
        this.pictureCriterion = pictureCriterion;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelDetailAvailRequest(String hotelKey, HRSHotelAvailCriterion availCriterion, HRSHotelPictureCriterion pictureCriterion, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bits 1, 2 and 4 map to hotelKey, availCriterion and pictureCriterion in that order. For
        // example, mask = 3 keeps only pictureCriterion.
        this((mask & 1) != 0 ? null : hotelKey, (mask & 2) != 0 ? null : availCriterion, (mask & 4) != 0 ? null : pictureCriterion);
    }
}
