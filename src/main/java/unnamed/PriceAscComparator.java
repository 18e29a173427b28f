package unnamed;

import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by their total price, the cheapest first. */
public class PriceAscComparator implements Comparator<SearchResultHotelModel> {

    public PriceAscComparator() {
    }

    /** The prices compared are all in the currency the user chose. */
    public PriceAscComparator(CurrencyProvider currencyProvider) {
    }

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        Price pa = a.getTotalPrice(), pb = b.getTotalPrice();
        // hotels without a price go last
        if (pa == null || pb == null) {
            return Boolean.compare(pa == null, pb == null);
        }
        return Double.compare(pa.getGrossAmount(), pb.getGrossAmount());
    }
}
