/*
 * Orders hotels so that those whose price label is the mobile special come first; ties fall back
 * to RecommendationComparator.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.widget.PriceLabelView;

import java.util.Comparator;

/** Hotels with a mobile special first, then by recommendation. */
public class MobileSpecialComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        // b and a are swapped so labelled hotels sort first: when only a is labelled,
        // Boolean.compare(false, true) gives -1.
        int byLabel = Boolean.compare(hasMobileSpecial(b), hasMobileSpecial(a));
        return byLabel != 0 ? byLabel : new RecommendationComparator().compare(a, b);
    }

    private static boolean hasMobileSpecial(SearchResultHotelModel hotel) {
        return hotel.getPriceLabelId() == PriceLabelView.PriceLabelType.MOBILE_SPECIAL.ordinal();
    }
}
