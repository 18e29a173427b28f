package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Amenity 5430: with the option set, keeps the hotels with non-smoking rooms.
 */
public final class Hotel5430Criterion extends FilterCriterion {
    private final boolean required;

    public Hotel5430Criterion(boolean required) {
        super(required);
        this.required = required;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return !required || hotel.isNoSmokingRoom();
    }
}
