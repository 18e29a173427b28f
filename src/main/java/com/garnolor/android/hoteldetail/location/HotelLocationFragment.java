/*
 * Shows a hotel's location tab: an address card, a list of distances to landmarks, an optional
 * corporate office line, an embedded map and, for current-location searches, the live distance to
 * the hotel. Dependencies are injected in onAttach. onCreate reuses or adds a child map controller
 * fragment, and initPresentationModel hands the map provider and distance formatter to the
 * presentation model. populatePresentationModel then pushes hotel data into both the model and the
 * controller, and finally starts a location session whose callbacks refresh the current-distance
 * text. The fragment also acts as the model's Callbacks target for navigation, clipboard, toasts
 * and short distance strings. A nested CoordinatorLayout behavior places the map container below
 * the address card.
 */
package com.garnolor.android.hoteldetail.location;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.garnolor.android.common.maps.HotelAddressItem;
import com.garnolor.android.common.maps.HotelMapLauncherData;
import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.searchresult.BaseSearchResultHotelModel;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.map.HotelDetailMapActivityV2;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.ClipboardUtils;
import unnamed.CorporateDataProvider;
import unnamed.DistanceFormatter;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GeoLocation;
import unnamed.HotelLocationController;
import unnamed.IdGenerator;
import unnamed.LocationCallback;
import unnamed.LocationProvider;
import unnamed.LocationSession;
import unnamed.MapListener;
import unnamed.MapProvider;
import unnamed.Selectable;
import unnamed.StringUtils;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;

public class HotelLocationFragment extends HotelDetailBaseFragment<HotelLocationPresentationModel> implements HotelLocationPresentationModel.Callbacks, Selectable, MapListener, LocationCallback {

    /**
     * Argument key for the deal-mode flag; newInstance writes it, and isDealMode reads it when the
     * map activity is launched.
     */
    public static final String ARG_DEAL_MODE = "dealMode";

    /**
     * Set in onCreate, either restored from the child fragment manager by tag or newly created by
     * mapProvider; populatePresentationModel dereferences it, so onCreate must have run first.
     */
    public HotelLocationController hotelLocationController;

    /**
     * Used only to open a location session when isCurrentLocationSearch is true.
     */
    public LocationProvider locationManager;
    /**
     * Read from "arg_is_current_location" in onCreate; stays false when there are no arguments or
     * the key is absent.
     */
    public boolean isCurrentLocationSearch;

    public MapProvider mapProvider;

    /**
     * Formats meter distances; the same instance is passed to the presentation model for the
     * current-distance text.
     */
    public DistanceFormatter distanceHelper;

    /**
     * Supplies the corporate login state and the company office list for the corporate address
     * line.
     */
    public CorporateDataProvider corporateDataProvider;

    public HotelLocationFragment() {
    }

    /**
     * Scans the company offices in order and returns the first whose POI id matches. Returns null
     * when the user is not corporate-logged-in, when there are no locations or no office list, or
     * when nothing matches. The int id is boxed so it can be compared through StringUtils.isEqual.
     */
    @Nullable
    private CorporateLocations getCorporateLocation(int targetLocationPoiId) {
        if (corporateDataProvider.isCorporateLoggedIn()) {
            CorporateLocations locations = corporateDataProvider.getCorporateLocations();
            if (locations != null) {
                ArrayList<CorporateLocations> corporateLocations = locations.getCompanyOffices();
                if (corporateLocations != null) {
                    for (CorporateLocations location : corporateLocations) {
                        if (StringUtils.isEqual(location.getPoiId(), Integer.valueOf(targetLocationPoiId))) {
                            return location;
                        }
                    }
                }
            }
        }
        return null;
    }

    private boolean isDealMode() {
        // False when the fragment has no arguments or the flag was never stored.
        return getArguments() != null && getArguments().getBoolean(ARG_DEAL_MODE, false);
    }

    /**
     * The flag is written into the caller's bundle, which then becomes this fragment's arguments;
     * arguments must not be null.
     */
    public static HotelLocationFragment newInstance(Bundle arguments, boolean dealMode) {
        HotelLocationFragment fragment = new HotelLocationFragment();
        arguments.putBoolean(ARG_DEAL_MODE, dealMode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_location_fragment;
    }

    @Override
    public HotelLocationPresentationModel createPresentationModel() {
        return new HotelLocationPresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        //noinspection CastToConcreteClass
        ((HotelLocationPresentationModel) presentationModel).setValue(this);

        mapProvider.initialize();
        presentationModel.setMapProvider(mapProvider);
        presentationModel.setMapAvailable(mapProvider.isMapAvailable());
        presentationModel.setDistanceHelper(distanceHelper);

        Bundle arguments = getArguments();
        // The corporate line is built only when both the POI id and the distance text were passed;
        // -1 is just getInt's fallback and is not expected to match an office.
        if (arguments != null && arguments.containsKey("arg_target_location_poi_id") && arguments.containsKey("arg_distance_to_target_text")) {
            setCorporatePoi(arguments.getInt("arg_target_location_poi_id", -1),
                arguments.getString("arg_distance_to_target_text"));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection happens before anything else in the lifecycle because onCreate and the later
        // setup calls dereference mapProvider and the other injected fields.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.isCurrentLocationSearch = arguments.getBoolean("arg_is_current_location");
        }

        // After a configuration change the child fragment manager brings back the controller's
        // fragment, so it is looked up by tag first. A new one is created and placed in the
        // container under the same tag only when none exists, which keeps a second map fragment
        // from being added.
        hotelLocationController = (HotelLocationController) getChildFragmentManager().findFragmentByTag("hotelLocationFragmentTag");
        if (hotelLocationController == null) {
            hotelLocationController = mapProvider.createHotelLocationController();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.hotel_location_fragment_container, hotelLocationController.getFragment(), "hotelLocationFragmentTag");
            transaction.commit();
        }
        // The callback is set on both a restored and a new controller, so location events always
        // reach this fragment instance.
        if (hotelLocationController != null) {
            hotelLocationController.setLocationCallback(this);
        }
    }

    @Override
    public void populatePresentationModel(@NonNull HotelDetailsModel model) {
        presentationModel.setHotelLocationText(model.getCurrentLocalityDescription());
        presentationModel.setHotelName(model.getHotelName());
        // The model ignores a null position, a (0,0) position or invalid coordinates, so its hotel
        // position can stay null; the current distance then resolves to hidden.
        presentationModel.setHotelGeoPosition(model.getHotelGeoPositionWithCountry());
        presentationModel.setHotelStars(model.getHotelStars());
        HotelAddressItem addressItem = new HotelAddressItem(model.getStreet(), model.getPostalCode(), model.getHotelCity(), model.getHotelDistrict());
        presentationModel.setHotelAddress(addressItem);

        hotelLocationController.setHotelAddressItem(addressItem);

        presentationModel.setDistanceItems(HotelLocationPresentationModel.createDistanceItems(model.getDistances()));
        hotelLocationController.setHotelLauncherData(new HotelMapLauncherData(model.getHotelKey(), model.getHotelGeoPositionWithCountry()));

        mapProvider.setGeoPosition(model.getHotelGeoPositionWithCountry());
        hotelLocationController.setHotelModel(model.getHotelGeoPositionWithCountry(), model.getHotelName());

        setCurrentDistanceToHotelText();
    }

    /**
     * Builds the corporate address line only for a corporate login with a matching office. Null
     * street, ZIP or name become empty strings, and a present ZIP gets a trailing space. The
     * office name goes in the city slot, the district is null, and the distance text is wrapped in
     * the "to target" string.
     */
    private void setCorporatePoi(int targetLocationPoiId, String distanceText) {
        if (corporateDataProvider.isCorporateLoggedIn()) {
            CorporateLocations corporateLocation = getCorporateLocation(targetLocationPoiId);
            if (corporateLocation != null) {
                presentationModel.setCorporateAddressItem(new HotelLocationPresentationModel.CorporateAddressItem(
                    getString(R.string.Ci_Poi_ToTarget_Text, distanceText),
                    corporateLocation.getCompanyLocationStreet() != null ? corporateLocation.getCompanyLocationStreet() : "",
                    corporateLocation.getCompanyLocationZIP() != null ? corporateLocation.getCompanyLocationZIP() + " " : "",
                    corporateLocation.getLocationName() != null ? corporateLocation.getLocationName() : "",
                    null,
                    corporateLocation.getGeoPosition()));
            }
        }
    }

    // Requests the current location to show the distance to the hotel, only for current location searches.
    private void setCurrentDistanceToHotelText() {
        if (!isCurrentLocationSearch) {
            return;
        }
        // The session reports through onLocationReceived, onLocationNeedsRefresh or
        // onLocationDetectionNotPossible. The listener is attached before start() so that no early
        // result is lost.
        LocationSession locationSession = locationManager.requestLocation(true);
        locationSession.setListener(this);
        locationSession.start();
    }

    @Override
    public boolean openNavigation(float lat, float lng, String street, String postalCode, String city) {
        if (ActivityNavigator.isNavigationAvailable(getContext())) {
            trackRouteNavigation();
            HotelModel navigationTarget = new HotelModel();
            navigationTarget.setStreet(street);
            navigationTarget.setPostalCode(postalCode);
            navigationTarget.setCity(city);
            ActivityNavigator.startNavigation(getActivity().getApplicationContext(), lat, lng, navigationTarget);
            return true;
        }
        return false;
    }

    @Override
    public boolean copyAddressToClipboard(@Nullable String label, @NonNull String text) {
        // The boolean result decides whether the model shows the "copied" toast.
        return ClipboardUtils.copy(getContext(), label, text);
    }

    @Override
    public void showToastMessage(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getHotelDistanceShortText(int distanceInMeters) {
        return distanceHelper.format(distanceInMeters, true);
    }

    private void trackRouteNavigation() {
        // Builds the event bundle for the "Show Route" click and sends it as a CLICK_ELEMENT
        // event.
        Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Show Route", 0, "Click on Route Link");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // config coordinator layout
        if (mapProvider.isMapAvailable()) {
            MapsContainerBehavior behavior = null;
            ViewGroup.LayoutParams lp = view.findViewById(R.id.hotel_maps_container).getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior() instanceof MapsContainerBehavior ? (MapsContainerBehavior) ((CoordinatorLayout.LayoutParams) lp).getBehavior() : null;
            }
            if (behavior != null) {
                behavior.setExpanded(true);
            }
        } else {
            ViewGroup.LayoutParams lp = view.findViewById(R.id.hotel_maps_container).getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) lp).setBehavior(null);
            }
        }
    }

    @Override
    public void onHotelLocationTapped(HotelMapLauncherData mapLauncherData) {
        if (mapLauncherData != null && mapLauncherData.getGeoPositionWithCountry() != null) {
            GeoPositionWithCountry geoPositionWithCountry = mapLauncherData.getGeoPositionWithCountry();
            ArrayList hotels = new ArrayList<>();

            BaseSearchResultHotelModel searchResultHotelModel = new SearchResultHotelModel();
            searchResultHotelModel.setHotelKey(mapLauncherData.getHotelKey());
            if (geoPositionWithCountry != null) {
                searchResultHotelModel.setLatitude(geoPositionWithCountry.getLat());
                searchResultHotelModel.setLongitude(geoPositionWithCountry.getLon());
            }
            searchResultHotelModel.setIso3Country(mapLauncherData.getIso3Country());
            hotels.add(searchResultHotelModel);

            HotelMapModel mapModel = new HotelMapModel();
            mapModel.setHotels(hotels);
            mapModel.setSearchTargetGeoPosition(geoPositionWithCountry);
            ActivityNavigator.startActivity(getActivity(), HotelDetailMapActivityV2.createIntent(getActivity(), mapModel, isDealMode()));
        }
    }

    @Override
    public void onNavigateToHotelTapped(GeoPositionWithCountry hotelGeoPositionWithCountry,
                                        String street, String postalCode, String city) {
        // Without a position there is nothing to navigate to. The result of openNavigation is
        // ignored here, so unlike an address click there is no clipboard fallback.
        if (hotelGeoPositionWithCountry == null) {
            return;
        }
        openNavigation(hotelGeoPositionWithCountry.getLat(), hotelGeoPositionWithCountry.getLon(),
            street, postalCode, city);
    }

    @Override
    public void onLocationReceived(GeoLocation geoLocation) {
        // Results arriving after the fragment has left its activity are dropped, since the model
        // needs the host to format strings.
        if (getActivity() != null) {
            presentationModel.updateCurrentDistance(geoLocation);
        }
    }

    @Override
    public void onLocationNeedsRefresh(GeoLocation geoLocation) {
        // Passing null makes formatCurrentDistance return null, which clears and hides the
        // current-distance text; detection failure below does the same.
        presentationModel.updateCurrentDistance(null);
    }

    @Override
    public void onLocationDetectionNotPossible(int reason) {
        presentationModel.updateCurrentDistance(null);
    }

    @Override
    public void onSelected(boolean isReturningToPager) {
        TrackingManager.getInstance().trackScreen("Hotel Detail Location", getActivity());
    }

    /**
     * Gives the stars and name views shared-element transition names built from the "hotel_key"
     * argument. Returns true when either call reports success and false when there are no
     * arguments. The |= still runs the second call whatever the first one returns.
     */
    public boolean refreshTransitionNames(boolean animateHotelStars) {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        String hotelKey = args.getString("hotel_key");
        boolean result = IdGenerator.applyTransitionName(getView(),
            R.id.info_summary_hotel_stars,
            getString(R.string.transition_name_hotel_stars, hotelKey), !animateHotelStars);
        result |= IdGenerator.applyTransitionName(getView(),
            R.id.hotel_name_text,
            getString(R.string.transition_name_hotel_name, hotelKey), !animateHotelStars);
        return result;
    }

    /**
     * Positions the map FrameLayout relative to the address card container and grows the parent to
     * make room. The (Context, AttributeSet) constructor lets the behavior be declared in layout
     * XML.
     */
    public static class MapsContainerBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

        public boolean expanded;
        public int expandedRatio;
        public float offsetRatio;

        public MapsContainerBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MapsContainerBehavior() {
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
            // CoordinatorLayout calls this while resolving dependencies, so the offset ratio is
            // refreshed before onDependentViewChanged uses it. The ratio is 1 when expanded, 0.7
            // when the parent is tagged "tablet" and 0.8 otherwise.
            if (expanded) {
                offsetRatio = 1f;
            } else {
                if ("tablet".equals(parent.getTag())) {
                    offsetRatio = 0.7f;
                } else {
                    offsetRatio = 0.8f;
                }
            }
            return dependency.getId() == R.id.hotel_address_card_container;
        }

        public final void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
            // Example: a 400 px card at ratio 0.8 puts the map at y = 320. expandedRatio captures
            // the parent height once, while it is still 0 (say 1000), so the parent becomes 1320
            // on every call instead of growing each time. The float sum is truncated to int.
            float scoll = offsetRatio * dependency.getHeight();
            child.setY(scoll);
            if (expandedRatio == 0) {
                expandedRatio = parent.getHeight(); // get the height before changes.
            }
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            layoutParams.height = (int) (expandedRatio + scoll);
            parent.setLayoutParams(layoutParams);
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
