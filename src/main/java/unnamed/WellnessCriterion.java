/*
 * A search-result filter: accepts(hotel) is true for every hotel while required is false, and
 * otherwise only for hotels that report being wellness hotels.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * With the option set, keeps the wellness hotels.
 */
public final class WellnessCriterion extends FilterCriterion {
    private final boolean required;

    public WellnessCriterion(boolean required) {
        super(required);
        this.required = required;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return !required || hotel.isWellnessHotel();
    }
}
