/*
 * Holds one hotel suggestion as public mutable fields: id, name, city, country, language,
 * coordinates, category and score. The display name, and so toString, is the hotel name, and
 * toString gives an empty string when it is null. equals and hashCode cover all nine fields, with
 * category and score read through their overrides, so two instances match only when every value
 * matches.
 */
package com.garnolor.android.common.model.autocompletion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DefaultValues;
import kotlin.jvm.internal.Intrinsics;

public final class AutoCompletionHotel extends AutoCompletionResult {
    public String city;
    public String country;
    public String hotelId;
    public String hotelName;
    public double latitude;
    public double longitude;
    public String languageIso3;
    public String category;
    public Integer score;

    public AutoCompletionHotel() {
        // Mask 511 sets all nine low bits, so every argument takes its default: null for each
        // object and DefaultValues' default double for both coordinates.
        this(null, null, null, null, null, 0.0d, 0.0d, null, null, 511, null);
    }

    /**
     * Arguments run id, name, city, country, language, latitude, longitude, category, score, which
     * is not the field declaration order, so callers must follow this list.
     */
    public AutoCompletionHotel(String hotelId, String hotelName, String city, String country, String languageIso3, double latitude, double longitude, String category, Integer score) {
        this.hotelId = hotelId;
        this.hotelName = hotelName;
        this.city = city;
        this.country = country;
        this.languageIso3 = languageIso3;
        this.latitude = latitude;
        this.longitude = longitude;
        this.category = category;
        this.score = score;
    }

    // Bits of mask mark the arguments that take their default value
    public AutoCompletionHotel(String hotelId, String hotelName, String city, String country, String languageIso3, double latitude, double longitude, String category, Integer score, int mask, DefaultConstructorMarker marker) {
        // Bits follow the parameter list, 1 for hotelId up to 256 for score. For example, mask 96
        // (32+64) keeps every argument except the two coordinates, which get DefaultValues'
        // double. The marker argument is never read.
        this((mask & 1) != 0 ? null : hotelId, (mask & 2) != 0 ? null : hotelName, (mask & 4) != 0 ? null : city, (mask & 8) != 0 ? null : country, (mask & 16) != 0 ? null : languageIso3, (mask & 32) != 0 ? DefaultValues.INSTANCE.defaultDouble() : latitude, (mask & 64) != 0 ? DefaultValues.INSTANCE.defaultDouble() : longitude, (mask & 128) != 0 ? null : category, (mask & 256) != 0 ? null : score);
    }

    public final String getHotelId() {
        return this.hotelId;
    }

    public final String getHotelName() {
        return this.hotelName;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @Override
    public String getDisplayName() {
        return this.hotelName;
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
        if (obj instanceof AutoCompletionHotel) {
            AutoCompletionHotel autoCompletionHotel = (AutoCompletionHotel) obj;
            // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
            // which agrees with the Double.hashCode used in hashCode.
            if (Intrinsics.areEqual(this.hotelId, autoCompletionHotel.hotelId) && Intrinsics.areEqual(this.hotelName, autoCompletionHotel.hotelName) && Intrinsics.areEqual(this.city, autoCompletionHotel.city) && Intrinsics.areEqual(this.country, autoCompletionHotel.country) && Intrinsics.areEqual(this.languageIso3, autoCompletionHotel.languageIso3) && Double.compare(this.latitude, autoCompletionHotel.latitude) == 0 && Double.compare(this.longitude, autoCompletionHotel.longitude) == 0 && Intrinsics.areEqual(getCategory(), autoCompletionHotel.getCategory()) && Intrinsics.areEqual(getScore(), autoCompletionHotel.getScore())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int scoreHash;
        String hotelId = this.hotelId;
        // A 31-multiplier chain in the same field order as equals, with each null field adding 0.
        // With every object null and both coordinates 0.0 the result is 0, since
        // Double.hashCode(0.0) is 0.
        int hotelIdHash = (hotelId != null ? hotelId.hashCode() : 0) * 31;
        String hotelName = this.hotelName;
        int hotelNameHash = (hotelIdHash + (hotelName != null ? hotelName.hashCode() : 0)) * 31;
        String city = this.city;
        int cityHash = (hotelNameHash + (city != null ? city.hashCode() : 0)) * 31;
        String country = this.country;
        int countryHash = (cityHash + (country != null ? country.hashCode() : 0)) * 31;
        String languageIso3 = this.languageIso3;
        // Language, latitude and longitude are folded in one expression, each as its own
        // multiply-by-31 step, before category is added.
        int coordinatesHash = (((countryHash + (languageIso3 != null ? languageIso3.hashCode() : 0)) * 31 + Double.hashCode(this.latitude)) * 31 + Double.hashCode(this.longitude)) * 31;
        String category = getCategory();
        int categoryHash = (coordinatesHash + (category != null ? category.hashCode() : 0)) * 31;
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
}
