package unnamed;

import androidx.fragment.app.Fragment;

/** The China build's result map (Baidu) as the result screen drives it. */
public interface HotelMapController {

    Fragment getFragment();

    void setOnHotelMarkerSelectListener(OnHotelMarkerSelectListener listener);

    void setMapType(int type);

    void setSelectedHotel(String hotelKey);

    void setMapFocus();

    void animateToMyLocation();
}
