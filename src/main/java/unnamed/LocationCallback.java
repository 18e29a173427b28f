package unnamed;

import com.garnolor.android.common.maps.HotelMapLauncherData;
import com.garnolor.android.common.model.GeoPositionWithCountry;

/** Told when the user taps the hotel's small map or asks for the way to the hotel. */
public interface LocationCallback {

    void onHotelLocationTapped(HotelMapLauncherData mapLauncherData);

    void onNavigateToHotelTapped(GeoPositionWithCountry hotelPosition, String street, String postalCode, String city);
}
