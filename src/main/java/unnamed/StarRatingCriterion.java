package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Keeps the hotels with at least this many stars; 0 keeps all.
 */
public final class StarRatingCriterion extends FilterCriterion {
    private final int minStars;

    public StarRatingCriterion(int minStars) {
        super(minStars);
        this.minStars = minStars;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return minStars <= 0 || hotel.getCategory() >= minStars;
    }
}
