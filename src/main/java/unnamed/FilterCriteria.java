/*
 * Combines filter criteria with AND and lets two filters be compared, so an unchanged filter can
 * be recognised.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.List;

/**
 * The rules of the local result filter: a hotel stays when every rule accepts it.
 */
public final class FilterCriteria {

    private final List<FilterCriterion> criteria;

    public FilterCriteria(List<FilterCriterion> criteria) {
        this.criteria = criteria;
    }

    /**
     * Stops at the first rule that rejects the hotel; an empty list accepts every hotel.
     */
    public boolean accepts(SearchResultHotelModel hotel) {
        for (FilterCriterion criterion : criteria) {
            if (!criterion.accepts(hotel)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        // Uses list equality, so order counts: criteria [a, b] differ from [b, a].
        return other instanceof FilterCriteria && criteria.equals(((FilterCriteria) other).criteria);
    }

    @Override
    public int hashCode() {
        return criteria.hashCode();
    }
}
