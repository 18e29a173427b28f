/*
 * Orders hotels by name from Z to A, ignoring case.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by name from Z to A. */
public class NameDescComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        // The arguments are swapped compared with the ascending order, which reverses the result
        // without negating it.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(b.getHotelName()), String.valueOf(a.getHotelName()));
    }
}
