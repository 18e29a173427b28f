/*
 * A filter criterion that accepts a hotel only when it meets each of the two checks enabled in the
 * constructor, either of which can be off. Both flags are also passed to the FilterCriterion
 * constructor.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Keeps the hotels that have guest reviews and a recommendation rate, as asked.
 */
public final class ReviewFlagsCriterion extends FilterCriterion {
    private final boolean withReviews;
    private final boolean withRecommendation;

    public ReviewFlagsCriterion(boolean withReviews, boolean withRecommendation) {
        super(withReviews, withRecommendation);
        this.withReviews = withReviews;
        this.withRecommendation = withRecommendation;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        // A disabled check always passes. With reviews required and recommendation not required, a
        // hotel with 3 ratings and 0 percent passes, while one with 0 ratings fails. With both
        // flags false, every hotel passes.
        return (!withReviews || hotel.getRatingsCount() > 0)
                && (!withRecommendation || hotel.getRecommendationRatePercent() > 0);
    }
}
