/*
 * Holds one location or point-of-interest suggestion as public mutable fields: ids, name,
 * identifier, POI type, boxed nullable coordinates, language, country code, category and score.
 * Setters let callers fill in some of these after construction. The display name is the location
 * name, and toString turns a null one into an empty string. equals and hashCode use all eleven
 * fields, so changing one through a setter changes the hash, and an instance must not be changed
 * while it is stored in a hash-based collection.
 */
package com.garnolor.android.common.model.autocompletion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AutoCompletionLocation extends AutoCompletionResult {
    public String identifier;
    public Double latitude;
    public Double longitude;
    public Integer poiType;
    public Integer locationId;
    public String locationName;
    public Integer poiId;
    public String iso3Country;
    public String language;
    public String category;
    public Integer score;

    public AutoCompletionLocation() {
        // Mask 2047 sets eleven low bits, so every argument becomes null, coordinates included,
        // since they are boxed Doubles here.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    /**
     * Arguments start with locationId and name, then identifier and poiType, and put language
     * before iso3Country, which is not the field declaration order.
     */
    public AutoCompletionLocation(Integer locationId, String locationName, String identifier, Integer poiType, Double latitude, Double longitude, Integer poiId, String language, String iso3Country, String category, Integer score) {
        this.locationId = locationId;
        this.locationName = locationName;
        this.identifier = identifier;
        this.poiType = poiType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiId = poiId;
        this.language = language;
        this.iso3Country = iso3Country;
        this.category = category;
        this.score = score;
    }

    // Bits of mask mark the arguments that take their default value
    public AutoCompletionLocation(Integer locationId, String locationName, String identifier, Integer poiType, Double latitude, Double longitude, Integer poiId, String language, String iso3Country, String category, Integer score, int mask, DefaultConstructorMarker marker) {
        // Bits run from 1 for locationId to 1024 for score. For example, mask 1536 (512+1024)
        // nulls category and score and keeps the other nine arguments. Every default here is null,
        // and the marker is never read.
        this((mask & 1) != 0 ? null : locationId, (mask & 2) != 0 ? null : locationName, (mask & 4) != 0 ? null : identifier, (mask & 8) != 0 ? null : poiType, (mask & 16) != 0 ? null : latitude, (mask & 32) != 0 ? null : longitude, (mask & 64) != 0 ? null : poiId, (mask & 128) != 0 ? null : language, (mask & 256) != 0 ? null : iso3Country, (mask & 512) != 0 ? null : category, (mask & 1024) != 0 ? null : score);
    }

    public final Integer getLocationId() {
        return this.locationId;
    }

    public final String getLocationName() {
        return this.locationName;
    }

    public final Integer getPoiId() {
        return this.poiId;
    }

    public final String getIso3Country() {
        return this.iso3Country;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final Integer getPoiType() {
        return this.poiType;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    /**
     * Setters exist for locationId, locationName, poiId, iso3Country and category. The other
     * fields change only through direct public access.
     */
    public final void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public final void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public final void setPoiId(Integer poiId) {
        this.poiId = poiId;
    }

    public final void setIso3Country(String iso3Country) {
        this.iso3Country = iso3Country;
    }

    @Override
    public String getDisplayName() {
        return this.locationName;
    }

    @Override // java.lang.Object
    public String toString() {
        String displayName = getDisplayName();
        return displayName != null ? displayName : "";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AutoCompletionLocation) {
            AutoCompletionLocation autoCompletionLocation = (AutoCompletionLocation) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. For the
            // boxed coordinates Double.equals applies, so NaN matches NaN and 0.0 differs from
            // -0.0.
            if (Intrinsics.areEqual(this.locationId, autoCompletionLocation.locationId) && Intrinsics.areEqual(this.locationName, autoCompletionLocation.locationName) && Intrinsics.areEqual(this.identifier, autoCompletionLocation.identifier) && Intrinsics.areEqual(this.poiType, autoCompletionLocation.poiType) && Intrinsics.areEqual(this.latitude, autoCompletionLocation.latitude) && Intrinsics.areEqual(this.longitude, autoCompletionLocation.longitude) && Intrinsics.areEqual(this.poiId, autoCompletionLocation.poiId) && Intrinsics.areEqual(this.language, autoCompletionLocation.language) && Intrinsics.areEqual(this.iso3Country, autoCompletionLocation.iso3Country) && Intrinsics.areEqual(getCategory(), autoCompletionLocation.getCategory()) && Intrinsics.areEqual(getScore(), autoCompletionLocation.getScore())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int scoreHash;
        Integer locationId = this.locationId;
        // A 31-multiplier chain in the same field order as equals, with null adding 0, so an
        // instance with every field null hashes to 0. The boxed Double.hashCode agrees with the
        // Double.equals used in equals.
        int locationIdHash = (locationId != null ? locationId.hashCode() : 0) * 31;
        String locationName = this.locationName;
        int locationNameHash = (locationIdHash + (locationName != null ? locationName.hashCode() : 0)) * 31;
        String identifier = this.identifier;
        int identifierHash = (locationNameHash + (identifier != null ? identifier.hashCode() : 0)) * 31;
        Integer poiType = this.poiType;
        int poiTypeHash = (identifierHash + (poiType != null ? poiType.hashCode() : 0)) * 31;
        Double latitude = this.latitude;
        int latitudeHash = (poiTypeHash + (latitude != null ? latitude.hashCode() : 0)) * 31;
        Double longitude = this.longitude;
        int longitudeHash = (latitudeHash + (longitude != null ? longitude.hashCode() : 0)) * 31;
        Integer poiId = this.poiId;
        int poiIdHash = (longitudeHash + (poiId != null ? poiId.hashCode() : 0)) * 31;
        String language = this.language;
        int languageHash = (poiIdHash + (language != null ? language.hashCode() : 0)) * 31;
        String iso3Country = this.iso3Country;
        int iso3CountryHash = (languageHash + (iso3Country != null ? iso3Country.hashCode() : 0)) * 31;
        String category = getCategory();
        int categoryHash = (iso3CountryHash + (category != null ? category.hashCode() : 0)) * 31;
        Integer score = getScore();
        if (score != null) {
            scoreHash = score.hashCode();
        } else {
            scoreHash = 0;
        }
        return categoryHash + scoreHash;
    }

    @Override // com.garnolor.android.common.model.autocompletion.AutoCompletionResult
    public String getCategory() {
        return this.category;
    }

    @Override // com.garnolor.android.common.model.autocompletion.AutoCompletionResult
    public Integer getScore() {
        return this.score;
    }

    /**
     * category takes part in equals and hashCode, so setting it on an instance held in a set or as
     * a map key leaves that instance in the wrong hash bucket.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
