package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by their distance to the place searched, the nearest first. */
public class DistanceComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        return Integer.compare(a.getDistanceToTargetLocationInMeters(), b.getDistanceToTargetLocationInMeters());
    }
}
