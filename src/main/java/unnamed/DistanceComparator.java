/*
 * Orders hotels by their distance to the searched place in metres, nearest first, and puts hotels
 * with a negative distance after all others.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by their distance to the place searched, the nearest first. */
public class DistanceComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        int distanceA = a.getDistanceToTargetLocationInMeters();
        int distanceB = b.getDistanceToTargetLocationInMeters();
        // When exactly one distance is negative, that hotel goes last: for -1 against 500 this
        // returns 1, so the -1 hotel sorts after. Two negatives compare by value, so -5 comes
        // before -1.
        if ((distanceA < 0) != (distanceB < 0)) {
            return distanceA < 0 ? 1 : -1;
        }
        return Integer.compare(distanceA, distanceB);
    }
}
