/*
 * Answers the app's map questions with Google Maps: availability depends on Play services being
 * present. Each create method returns a new fragment, either for the hotel list map, for a hotel's
 * detail map or for its location tab.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.map.GoogleHotelLocationFragment;
import com.garnolor.android.map.HotelDetailMapFragment;
import com.garnolor.android.map.HotelsMapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;

/** The maps of this build: Google's, when Play services are there. */
public class MapProviderImpl implements MapProvider {

    private final Context context;
    private GeoPositionWithCountry geoPosition;

    public MapProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isMapAvailable() {
        return !PlayServicesUtil.isPlayServicesMissing();
    }

    @Override
    public boolean needsPlayServicesUpdate() {
        // True only for the status that asks for a newer Play services version; a missing or
        // disabled service gives false here.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    @Override
    public boolean isGoogleMapsEnabled() {
        // Uses the same check as isMapAvailable, so the two always agree in this build.
        return isMapAvailable();
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void initialize() {
        // Readies the Maps SDK, so helpers such as BitmapDescriptorFactory work before the first
        // map is shown.
        MapsInitializer.initialize(context);
    }

    @Override
    public HotelMapFragment createMapFragment(boolean detailMap) {
        // The generic factory picks the detail or list map with deal mode off; the detail map gets
        // a null model.
        return detailMap ? createHotelDetailMap(false, null) : createHotelsMap(false);
    }

    @Override
    public HotelMapView createHotelsMap(boolean dealMode) {
        return HotelsMapFragment.newInstance(dealMode);
    }

    @Override
    public HotelMapView createHotelDetailMap(boolean dealMode, HotelMapModel hotelMapModel) {
        return HotelDetailMapFragment.newInstance(dealMode, hotelMapModel);
    }

    @Override
    public HotelLocationController createHotelLocationController() {
        return GoogleHotelLocationFragment.newInstance();
    }

    /** The position the next map is centred on. */
    @Override
    public void setGeoPosition(GeoPositionWithCountry geoPosition) {
        this.geoPosition = geoPosition;
    }
}
