/*
 * Ratings sort orders; their ordinals double as sorting spinner positions.
 */
package com.garnolor.android.hoteldetail.ratings.sorting;

public enum RatingSortType {
    BY_LANGUAGE,
    BY_DATE,
    BY_HIGHEST,
    BY_LOWEST
}
