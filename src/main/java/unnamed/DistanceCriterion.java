package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Keeps the hotels within this many kilometres of the place searched; 0 keeps all.
 */
public final class DistanceCriterion extends FilterCriterion {
    private final double distance;

    public DistanceCriterion(double distance) {
        super(distance);
        this.distance = distance;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return distance <= 0 || hotel.getDistanceToTargetLocationInMeters() < 0
                || hotel.getDistanceToTargetLocationInMeters() <= distance * 1000;
    }
}
