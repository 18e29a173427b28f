/*
 * Orders search-result hotels so that any hotel whose price label is a company contract, company
 * rate, company discount or preferred hotel comes before every other hotel. Hotels on the same
 * side of that split keep the order of the recommendation comparator.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.widget.PriceLabelView;

import java.util.Comparator;

/** Hotels with a rate of the company first, then by recommendation. */
public class CorporateHotelsComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        // The arguments are swapped so that true sorts first: a labelled b against an unlabelled a
        // gives 1, which puts b ahead.
        int byLabel = Boolean.compare(has(b), has(a));
        return byLabel != 0 ? byLabel : new RecommendationComparator().compare(a, b);
    }

    private static boolean has(SearchResultHotelModel hotel) {
        int label = hotel.getPriceLabelId();
        return label == PriceLabelView.PriceLabelType.COMPANY_CONTRACT.ordinal() || label == PriceLabelView.PriceLabelType.COMPANY_RATE.ordinal() || label == PriceLabelView.PriceLabelType.COMPANY_DISCOUNT.ordinal() || label == PriceLabelView.PriceLabelType.PREFERRED_HOTEL.ordinal();
    }
}
