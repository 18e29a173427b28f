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
     * Each key is written inline as its own hotelKeys element.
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

    public final void setHotelKeys(List<String> list) {
        // Null is rejected; use an empty list for no keys.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        hotelKeys = list;
    }

    public final void setPictureConfiguration(HRSHotelPictureConfiguration pictureConfiguration) {
        this.pictureConfiguration = pictureConfiguration;
    }

    public HRSHotelPicturesRequest() {
        // Mask 3 defaults both arguments: an empty key list and a null configuration.
        this(null, null, 3, null);
    }

    public HRSHotelPicturesRequest(List<String> list, HRSHotelPictureConfiguration pictureConfiguration) {
        super(null, null, null, null, null, null, null, null, 255, null);
        Intrinsics.checkNotNullParameter(list, "hotelKeys");
        hotelKeys = list;
        this.pictureConfiguration = pictureConfiguration;
    }

    // Arguments whose bit is set in i take their default value.
    public HRSHotelPicturesRequest(List arrayList, HRSHotelPictureConfiguration pictureConfiguration, int i, DefaultConstructorMarker defaultArgsMarker) {
        // Bit 1 yields a fresh ArrayList, so the delegated null check cannot fail on a defaulted
        // list.
        this((i & 1) != 0 ? new ArrayList() : arrayList, (i & 2) != 0 ? null : pictureConfiguration);
    }
}
