package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateLocations;

/**
 * A map screen told of a hotel's selection on its map and of its favourite flag changing; the
 * search centre, company locations and taps beside the markers change nothing on it.
 */
public interface HotelActionListener extends FavoritesListener, MapSelectionListener {

    @Override
    void onHotelSelected(String hotelKey);

    @Override
    default void onSearchCenterSelected() {
    }

    @Override
    default void onCorporateLocationSelected(CorporateLocations corporateLocations) {
    }

    @Override
    default void onNothingSelected() {
    }
}
