/*
 * Holds the favorites data from a reply. Simple XML binds one myHRSHotelFavorites element into the
 * field, and the getter and setter expose it directly. The no-argument constructor goes through
 * mask 1 to the one-argument constructor, which sets up HRSResponse with nulls and 31.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelFavorite;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSMyHRSHotelFavoritesResponse extends HRSResponse {
    /**
     * The type is a single HRSMyHRSHotelFavorite object, not a list, so at most one element is
     * bound here.
     */
    public HRSMyHRSHotelFavorite myHRSHotelFavorites;

    public final HRSMyHRSHotelFavorite getMyHRSHotelFavorites() {
        return this.myHRSHotelFavorites;
    }

    public final void setMyHRSHotelFavorites(HRSMyHRSHotelFavorite myHRSHotelFavorites) {
        this.myHRSHotelFavorites = myHRSHotelFavorites;
    }

    public HRSMyHRSHotelFavoritesResponse(HRSMyHRSHotelFavorite myHRSHotelFavorites) {
        super(null, null, null, null, null, 31, null);
        this.myHRSHotelFavorites = myHRSHotelFavorites;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSMyHRSHotelFavoritesResponse(HRSMyHRSHotelFavorite myHRSHotelFavorites, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : myHRSHotelFavorites);
    }

    public HRSMyHRSHotelFavoritesResponse() {
        // Mask 1 replaces the argument with null, so an instance built this way starts with no
        // favorites object.
        this(null, 1, null);
    }
}
