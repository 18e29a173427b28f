/*
 * A Serializable place description built either from a web-service HRSLocation or from an
 * autocompletion suggestion. The boxed fields stay null wherever the source gives no value.
 */
package com.garnolor.android.common.search;

import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import java.io.Serializable;

/**
 * The place searched in: its name, type, id or point of interest, language and position.
 */
public class SearchParameterLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    public String locationName;
    public String locationType;
    public Integer locationId;
    public Integer poiId;
    public Double latitude;
    public Double longitude;
    public SearchParameterLanguage language;
    public String iso3Country;

    public SearchParameterLocation() {
    }

    /**
     * Only this constructor sets locationType, and it leaves iso3Country null. Position and
     * language are copied only when the source has them, so here the two coordinates are either
     * both set or both null.
     */
    public SearchParameterLocation(HRSLocation location) {
        locationName = location.getLocationName();
        locationType = location.getLocationType();
        locationId = location.getLocationId();
        poiId = location.getPoiId();
        if (location.getGeoPosition() != null) {
            latitude = location.getGeoPosition().getLatitude();
            longitude = location.getGeoPosition().getLongitude();
        }
        if (location.getLocationLanguage() != null) {
            language = new SearchParameterLanguage();
            language.iso3Language = location.getLocationLanguage().getIso3Language();
            language.variantIso3Country = location.getLocationLanguage().getVariantISO3Country();
        }
    }

    /**
     * Leaves locationType null and sets the language's variant country to the place's own country.
     * A language object is made only when the suggestion names a language, while iso3Country is
     * copied either way.
     */
    public SearchParameterLocation(AutoCompletionLocation location) {
        locationName = location.getLocationName();
        locationId = location.getLocationId();
        poiId = location.getPoiId();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (location.getLanguage() != null) {
            language = new SearchParameterLanguage();
            language.iso3Language = location.getLanguage();
            language.variantIso3Country = location.getIso3Country();
        }
        iso3Country = location.getIso3Country();
    }
}
