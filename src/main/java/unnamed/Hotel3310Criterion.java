package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Amenity 3310: with the option set, keeps the hotels with a restaurant.
 */
public final class Hotel3310Criterion extends FilterCriterion {
    private final boolean required;

    public Hotel3310Criterion(boolean required) {
        super(required);
        this.required = required;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return !required || hotel.hasRestaurant();
    }
}
