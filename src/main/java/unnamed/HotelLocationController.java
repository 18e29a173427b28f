package unnamed;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.maps.HotelAddressItem;
import com.garnolor.android.common.maps.HotelMapLauncherData;
import com.garnolor.android.common.model.GeoPositionWithCountry;

/** The small map of one hotel on its location tab (Google's or, in the China build, Baidu's). */
public interface HotelLocationController {

    Fragment getFragment();

    void setLocationCallback(LocationCallback callback);

    void setHotelModel(GeoPositionWithCountry hotelPosition, String hotelName);

    void setHotelAddressItem(HotelAddressItem addressItem);

    void setHotelLauncherData(HotelMapLauncherData launcherData);
}
