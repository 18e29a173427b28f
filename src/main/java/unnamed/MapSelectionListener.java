package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateLocations;

/** What the user tapped on a hotel map. */
public interface MapSelectionListener {

    void onHotelSelected(String hotelKey);

    void onSearchCenterSelected();

    void onCorporateLocationSelected(CorporateLocations corporateLocations);

    void onNothingSelected();
}
