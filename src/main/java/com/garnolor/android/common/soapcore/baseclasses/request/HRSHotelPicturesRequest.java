/*
 * Holds a list of hotel key strings and one picture configuration in a request derived from
 * HRSRequest, which Simple XML writes with every field optional. The key list is guarded against
 * null by its setter and full constructor, and the mask constructor defaults it to a new ArrayList
 * when bit 1 is set. The configuration may be null.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelPicturesRequest extends HRSRequest {

    /**
     * Each key is written as its own hotelKeys element directly inside the request, with no
     * wrapper element around the list.
     */
    @ElementList(inline = true, entry = "hotelKeys", required = false)
    public List<String> hotelKeys;
    public HRSHotelPictureConfiguration pictureConfiguration;

    public final List<String> getHotelKeys() {
        return hotelKeys;
    }

    public final HRSHotelPictureConfiguration getPictureConfiguration() {
        return pictureConfiguration;
    }

    public final void setHotelKeys(List<String> hotelKeys) {
        // Throws on null; duplicates and empty lists are accepted as given.
        Intrinsics.checkNotNullParameter(hotelKeys, "<set-?>");
        this.hotelKeys = hotelKeys;
    }

    public final void setPictureConfiguration(HRSHotelPictureConfiguration pictureConfiguration) {
        this.pictureConfiguration = pictureConfiguration;
    }

    public HRSHotelPicturesRequest() {
        // Mask 3 gives an empty, mutable key list and a null configuration.
        this(null, null, 3, null);
    }

    public HRSHotelPicturesRequest(List<String> hotelKeys, HRSHotelPictureConfiguration pictureConfiguration) {
        super(null, null, null, null, null, null, null, null, 255, null);
        Intrinsics.checkNotNullParameter(hotelKeys, "hotelKeys");
        this.hotelKeys = hotelKeys;
        this.pictureConfiguration = pictureConfiguration;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSHotelPicturesRequest(List hotelKeys, HRSHotelPictureConfiguration pictureConfiguration, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? new ArrayList() : hotelKeys, (mask & 2) != 0 ? null : pictureConfiguration);
    }
}
