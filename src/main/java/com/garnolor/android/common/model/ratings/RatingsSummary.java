/*
 * Holds aggregate figures for a single rating type and person type: a count, an average rating and
 * a recommendation rate. Fields are public and the accessors only read or assign, with no
 * validation. There is no equals or hashCode, so instances compare by identity.
 */
package com.garnolor.android.common.model.ratings;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;

/**
 * Summary for one rating type
 */
public class RatingsSummary implements Gsonable, Serializable {
    public int ratingCount;
    public String personType;
    public String ratingType;
    public double averageRating;
    /**
     * A whole number; the setter accepts any int, including values outside 0 to 100.
     */
    public int recommendationRatePercent;

    /**
     * Plain read; the count is whatever was last assigned and is never derived from averageRating.
     */
    public  int getRatingCount() {
        return ratingCount;
    }

    public  String getRatingType() {
        return ratingType;
    }

    public  int getRecommendationRatePercent() {
        return recommendationRatePercent;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getPersonType() {
        return personType;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public void setRatingType(String ratingType) {
        this.ratingType = ratingType;
    }

    public void setRecommendationRatePercent(int recommendationRatePercent) {
        this.recommendationRatePercent = recommendationRatePercent;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }
}
