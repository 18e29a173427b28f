/*
 * Puts hotels whose price label is either business tariff first, and orders hotels on the same
 * side of that split with a new RecommendationComparator.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.widget.PriceLabelView;

import java.util.Comparator;

/** Hotels with a business tariff first, then by recommendation. */
public class BusinessTariffComparator implements Comparator<SearchResultHotelModel> {

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        // Comparing b before a puts true first: a labelled and b not gives -1.
        int byLabel = Boolean.compare(has(b), has(a));
        return byLabel != 0 ? byLabel : new RecommendationComparator().compare(a, b);
    }

    private static boolean has(SearchResultHotelModel hotel) {
        // The label id is compared with the enum ordinals, so both tariff kinds count alike.
        int label = hotel.getPriceLabelId();
        return label == PriceLabelView.PriceLabelType.BUSINESS_TARIFF_GOLD.ordinal() || label == PriceLabelView.PriceLabelType.BUSINESS_TARIFF.ordinal();
    }
}
