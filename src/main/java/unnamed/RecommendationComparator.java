package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by the recommendation of the search, the best first. */
public class RecommendationComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        return Integer.compare(a.getRecommendationIndex(), b.getRecommendationIndex());
    }
}
