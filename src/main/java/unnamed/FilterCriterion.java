package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Arrays;

/**
 * One rule of the local result filter. Two criteria are equal when they are of the same kind and
 * were made with the same values, so a changed filter can be told from the last one.
 */
public abstract class FilterCriterion {

    private final Object[] values;

    protected FilterCriterion(Object... values) {
        this.values = values;
    }

    public abstract boolean accepts(SearchResultHotelModel hotel);

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Arrays.equals(values, ((FilterCriterion) other).values);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + Arrays.hashCode(values);
    }
}
