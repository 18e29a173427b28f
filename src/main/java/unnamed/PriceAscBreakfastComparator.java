package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by their price with breakfast, the cheapest first. */
public class PriceAscBreakfastComparator implements Comparator<SearchResultHotelModel> {

    public PriceAscBreakfastComparator() {
    }

    /** The prices compared are all in the currency the user chose. */
    public PriceAscBreakfastComparator(CurrencyProvider currencyProvider) {
    }

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        return Double.compare(a.getPriceWithBreakfast(), b.getPriceWithBreakfast());
    }
}
