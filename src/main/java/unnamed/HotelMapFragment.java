package unnamed;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.corporate.dao.CorporateLocations;

/** A map of the result hotels shown beside the list (Google's or, in the China build, Baidu's). */
public interface HotelMapFragment {

    interface InfoWindowDismissListener {
        void onInfoWindowDismissed();
    }

    Fragment getFragment();

    void setOnHotelInfoWindowDismissListener(InfoWindowDismissListener listener);

    void setSelectionListener(MapSelectionListener listener);

    void setMapType(int mapType);

    void setPlayServicesNeedsUpdate(boolean needsUpdate);

    void setSelectedHotel(String hotelKey);

    void setSelectedCorporateLocation(CorporateLocations corporateLocation);

    void clearSelection();

    void onInfoSheetIsShown(int height);

    void onInfoSheetIsHidden();

    boolean showMapTypeButton();

    void animateToMyLocation();

    void setMapFocus();
}
