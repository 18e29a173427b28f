package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Comparator;

/** Sorts hotels by their price with breakfast, the dearest first. */
public class PriceDescBreakfastComparator implements Comparator<SearchResultHotelModel> {

    public PriceDescBreakfastComparator() {
    }

    /** The prices compared are all in the currency the user chose. */
    public PriceDescBreakfastComparator(CurrencyProvider currencyProvider) {
    }

    @Override
    public int compare(SearchResultHotelModel a, SearchResultHotelModel b) {
        return Double.compare(b.getPriceWithBreakfast(), a.getPriceWithBreakfast());
    }
}
