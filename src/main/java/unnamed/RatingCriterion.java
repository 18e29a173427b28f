package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Keeps the hotels whose guests rate them at least this high; 0 keeps all.
 */
public final class RatingCriterion extends FilterCriterion {
    private final double minRating;

    public RatingCriterion(double minRating) {
        super(minRating);
        this.minRating = minRating;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return minRating <= 0 || hotel.getAverageRating() >= minRating;
    }
}
