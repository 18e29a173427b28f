/*
 * Wraps the hotel videos from a reply. Simple XML reads repeated videos elements, placed directly
 * under the response, into one list that the getter and setter expose without copying. The
 * no-argument constructor passes mask 1 to the defaulting constructor, and the one-argument
 * constructor then initialises HRSResponse with nulls and 31.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelVideo;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelVideosResponse extends HRSResponse {
    @ElementList(entry = "videos", inline = true, required = false)
    public List<HRSHotelVideo> videos;

    public final List<HRSHotelVideo> getVideos() {
        return this.videos;
    }

    public final void setVideos(List<HRSHotelVideo> videos) {
        this.videos = videos;
    }

    public HRSHotelVideosResponse(List<HRSHotelVideo> videos) {
        super(null, null, null, null, null, 31, null);
        this.videos = videos;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSHotelVideosResponse(List videos, int mask, DefaultConstructorMarker marker) {
        // Mask 1 swaps in a new empty ArrayList; mask 0 keeps the passed list, even when it is
        // null.
        this((mask & 1) != 0 ? new ArrayList() : videos);
    }

    public HRSHotelVideosResponse() {
        // An instance built this way holds an empty video list, not null.
        this(null, 1, null);
    }
}
