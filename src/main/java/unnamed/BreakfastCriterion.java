package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * With the option set, keeps the hotels whose price includes breakfast.
 */
public final class BreakfastCriterion extends FilterCriterion {
    private final boolean breakfastIncluded;

    public BreakfastCriterion(boolean breakfastIncluded) {
        super(breakfastIncluded);
        this.breakfastIncluded = breakfastIncluded;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return !breakfastIncluded || hotel.getBreakfastPrice() == 0;
    }
}
