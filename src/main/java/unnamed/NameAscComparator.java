/*
 * Orders hotels by name from A to Z, ignoring case.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by name from A to Z. */
public class NameAscComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        // String.valueOf turns a missing name into the text "null", which is sorted like any other
        // name. Names that differ only in case compare as equal.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getHotelName()), String.valueOf(b.getHotelName()));
    }
}
