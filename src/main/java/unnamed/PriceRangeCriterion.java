package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Keeps the hotels whose price for the stay lies between the bounds; a bound of 0 is no bound.
 */
public final class PriceRangeCriterion extends FilterCriterion {
    private final double minPrice;
    private final double maxPrice;

    public PriceRangeCriterion(double minPrice, double maxPrice) {
        super(minPrice, maxPrice);
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return hotel.getTotalPrice() == null
                || (minPrice <= 0 || hotel.getTotalPrice().getGrossAmount() >= minPrice)
                && (maxPrice <= 0 || hotel.getTotalPrice().getGrossAmount() <= maxPrice);
    }
}
