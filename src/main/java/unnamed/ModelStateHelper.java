package unnamed;

import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelAvailRequest;

/**
 * The state a search result carries besides its hotels: whether it came from the cache, where
 * the price limit of a corporate customer divides the list, and how many hotels match the search.
 */
public final class ModelStateHelper {

    private ModelStateHelper() {
    }

    public static void setFromCache(HotelAvailModel model, boolean fromCache) {
        model.setUpdatedResult(!fromCache);
    }

    /** Asks the server to count the offers that match the search itself. */
    public static void apply(HRSHotelAvailRequest request) {
        request.addGenericCriterion("returnOfferCountMatchingSearch", "true");
    }

    /**
     * Marks where the hotels above the customer's price limit begin (the limit is given in the
     * currency of the prices): code 0 when no hotel lies within it, 1 when some do.
     */
    public static void applyCurrency(HotelAvailModel model, CurrencyProvider currencyProvider) {
        double limit = model.getPriceLimitCustomerAmount();
        if (limit <= 0) {
            return;
        }
        int index = 0;
        for (SearchResultHotelModel hotel : model.getOfferViews()) {
            if (hotel.getTotalPrice() != null && hotel.getTotalPrice().getGrossAmount() > limit) {
                break;
            }
            index++;
        }
        model.setPriceLimitDividerIndex(index);
        model.priceLimitCode = index == 0 ? 0 : 1;
        model.priceLimitMax = limit;
    }

    public static void recordOfferSplit(boolean hasAdditionalOffers, int offersMatchingSearch) {
        Log2.d("HotelSearch", "offers matching search: " + offersMatchingSearch
                + (hasAdditionalOffers ? ", further offers follow" : ""));
    }
}
