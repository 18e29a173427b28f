/*
 * Immutable, serializable bundle of a hotel key and its position with country, carried as one
 * object; getIso3Country reads the country through the position.
 */
package com.garnolor.android.common.maps;

import com.garnolor.android.common.model.GeoPositionWithCountry;

import java.io.Serializable;

public final class HotelMapLauncherData implements Serializable {

    public static final long      serialVersionUID = 1L;

    public final String hotelKey;
    public final GeoPositionWithCountry geoPositionWithCountry;

    public HotelMapLauncherData(final String hotelKey, final GeoPositionWithCountry geoPositionWithCountry) {
        super();
        this.hotelKey = hotelKey;
        this.geoPositionWithCountry = geoPositionWithCountry;
    }

    public final GeoPositionWithCountry getGeoPositionWithCountry() {
        return geoPositionWithCountry;
    }

    public final String getHotelKey() {
        return hotelKey;
    }

    public final String getIso3Country() {
        // A missing position gives a null country instead of a NullPointerException, so callers
        // must handle null here.
        return (geoPositionWithCountry != null) ? geoPositionWithCountry.getIso3Country() : null;
    }

}
