package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Amenity 5225: with the option set, keeps the hotels with parking.
 */
public final class AmenityCodeCriterion extends FilterCriterion {
    private final boolean required;

    public AmenityCodeCriterion(boolean required) {
        super(required);
        this.required = required;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return !required || hotel.hasParking();
    }
}
