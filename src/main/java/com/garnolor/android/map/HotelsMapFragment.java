/*
 * Map fragment that clusters every hotel from ModelCache's HotelMapModel through a
 * MarkerClusterer, and adds a search-centre marker and corporate markers. On the first map load
 * the clusterer is created and filled, any restored selection is replayed, and the camera is
 * animated to fit all hotels unless that was done before. When that animation ends,
 * CameraAnimationCallback sets initialAnimationDone, reloads the hotels and adds the centre marker
 * again. selectedHotelKey and initialAnimationDone survive saved state. Clusterer listeners are
 * registered in onStart and dropped in onStop, where the markers are also cleared.
 */
package com.garnolor.android.map;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnolor.android.R;
import com.garnolor.android.common.searchresult.HotelMapModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.CorporateDataObservable;
import unnamed.CorporateDataProvider;
import unnamed.CorporateFeatureMapperFactory;
import unnamed.CurrencyProvider;
import unnamed.ModelCache;
import unnamed.HotelMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import unnamed.MapSelectionListener;
import unnamed.MarkerClusterer;
import unnamed.MarkerClustererFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import unnamed.WeakReferenceHolder;

public class HotelsMapFragment extends BaseMapFragment implements CorporateDataObservable.CorporateDataListener {

    public static final String TAG = "tagHotelMapFragment";

    public static final String ARG_DEAL_MODE = "dealMode";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String SAVED_STATE_SELECTED_HOTEL_KEY = "savedStateSelectedHotelKey";
    public static final String SAVED_STATE_INITIAL_ANIMATION_DONE = "savedStateInitialAnimationDone";

    public CurrencyProvider priceDisplay;
    public MarkerClustererFactory markerClustererFactory;
    public CorporateDataProvider corporateDataProvider;
    public CorporateFeatureMapperFactory corporateFeatureMapperFactory;

    public MapSelectionListener mSelectionListener;
    public HotelMapFragment.InfoWindowDismissListener mOnHotelInfoWindowDismissListener;

    /**
     * Stays false until a fit-all camera animation finishes; until then each map load animates
     * again.
     */
    public boolean initialAnimationDone = false;
    public String selectedHotelKey;

    /**
     * Null until the first onMapLoaded creates it, which is why most callers check it first.
     */
    public MarkerClusterer mMarkerClusterer;

    /**
     * At most one centre marker is kept; adding it again removes the old one.
     */
    private Marker mSearchCenterMarker;

    public static HotelsMapFragment newInstance(boolean dealMode) {
        HotelsMapFragment fragment = new HotelsMapFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_DEAL_MODE, dealMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            initialAnimationDone = savedInstanceState.getBoolean(SAVED_STATE_INITIAL_ANIMATION_DONE, false);
            selectedHotelKey = savedInstanceState.getString(SAVED_STATE_SELECTED_HOTEL_KEY, null);
        }
        boolean dealMode = false;
        if (getArguments() != null) {
            dealMode = getArguments().getBoolean(ARG_DEAL_MODE, false);
        }
        // Corporate data updates are listened to only when the feature mapper for this deal mode
        // is enabled, while onDestroy removes the listener in every case.
        if (corporateFeatureMapperFactory.create(dealMode).isEnabled()) {
            corporateDataProvider.addListener(this);
        }
    }

    @Override
    public void onInfoSheetIsHidden() {
        super.onInfoSheetIsHidden();
        // A hidden sheet brings back corporate markers, building the renderer first if it can.
        refreshCorporateMarkers();
    }

    @Override
    public void onMapLoaded() {
        // The clusterer is set up before the centre marker is added on top of the map.
        initClustering();
        addSearchCenterMarker();
    }

    @Override
    public void setSelectionListener(MapSelectionListener selectionListener) {
        this.mSelectionListener = selectionListener;
        if (mMarkerClusterer != null) {
            mMarkerClusterer.setSelectionListener(mSelectionListener);
        }
    }

    @Override
    public void setOnHotelInfoWindowDismissListener(HotelMapFragment.InfoWindowDismissListener listener) {
        // The wrapper clears this fragment's selection before calling the given listener. If the
        // clusterer does not exist yet, initClustering passes the wrapper on later.
        this.mOnHotelInfoWindowDismissListener = new DismissListenerWrapper(listener);
        if (mMarkerClusterer != null) {
            mMarkerClusterer.setOnHotelInfoWindowDismissListener(mOnHotelInfoWindowDismissListener);
        }
    }

    private void addSearchCenterMarker() {
        HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
        if (hotelMapModel != null && hotelMapModel.getSearchTargetGeoPosition() != null) {
            LatLng searchTargetPosition = new LatLng(hotelMapModel.getSearchTargetGeoPosition().getLat(),
                    hotelMapModel.getSearchTargetGeoPosition().getLon());

            // Removing the old marker keeps the map load and each finished camera animation from
            // stacking duplicate centre markers.
            if (mSearchCenterMarker != null) {
                mSearchCenterMarker.remove();
            }
            mSearchCenterMarker = mMap.addMarker(new MarkerOptions()
                    .position(searchTargetPosition)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_search_center_marker)));

            mSearchCenterMarker.setTag(TAG);
        }
    }

    @Override
    public void setMapFocus() {
        // Passing selectedSource as false and animate as true makes a changed hotel list either
        // reselect the hotel or fit the camera to all hotels.
        refreshClustering(false, true);
    }

    private void setClusterHotels() {

        HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
        if (hotelMapModel != null) {
            // No null check on the clusterer here; both callers run only after initClustering has
            // created it.
            mMarkerClusterer.setHotels(hotelMapModel.getHotels());
        }
    }

    /**
     * When selectedSource is true, the hotels are only updated. Otherwise, if the list changed and
     * either the first animation is pending or animate is true, a selected key is replayed to the
     * listener and, when there is none, the camera fits all hotels. For example, new hotels with
     * no selection lead to animateCameraToAllHotels.
     */
    private void refreshClustering(boolean selectedSource, boolean animate) {
        HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
        if (mMarkerClusterer != null && hotelMapModel != null) {
            boolean hotelsChanged = mMarkerClusterer.setHotels(hotelMapModel.getHotels());

            if (!selectedSource) {
                if ((!initialAnimationDone || animate) && hotelsChanged) {
                    if (selectedHotelKey != null) {
                        if (mSelectionListener != null) {
                            mSelectionListener.onHotelSelected(selectedHotelKey);
                        }
                    } else {
                        animateCameraToAllHotels();
                    }
                }
            }
        }
    }

    private void refreshCorporateMarkers() {
        final Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread runs the block on the UI thread whatever thread calls it; nothing
            // happens while the fragment has no activity.
            activity.runOnUiThread(() -> {
                initCorporateMarkerRendererIfPossible();
                if (corporateMarkerRenderer != null) {
                    corporateMarkerRenderer.render();
                }
            });
        }
    }

    @Override
    public void setSelectedHotel(String hotelKey) {
        if (mMarkerClusterer != null) {
            // The key is stored even without a clusterer, so initClustering can replay it once the
            // map loads.
            mMarkerClusterer.setSelectedHotel(hotelKey);
        }
        this.selectedHotelKey = hotelKey;
    }

    @Override
    public void animateToMyLocation() {
        super.animateToMyLocation();
        if (mMarkerClusterer == null) {
            return;
        }
        // Redraws the clusters after the base class has moved to the user's location.
        mMarkerClusterer.render();
    }

    private void animateCameraToAllHotels() {
        final GoogleMap.CancelableCallback finishedCallback = new CameraAnimationCallback(this);
        // Fits the camera to the clusterer's bounds with zero padding; the callback holds this
        // fragment only weakly.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mMarkerClusterer.getBounds(), 0), finishedCallback);
    }

    private void initClustering() {
        // The clusterer is created once per fragment instance. Later map loads reuse it, but still
        // refresh the corporate markers and may run the initial animation.
        if (mMarkerClusterer == null) {
            mMarkerClusterer = markerClustererFactory.create(mMap);

            mMarkerClusterer.setOnCameraIdleListener(new ClusterClickListener());
            mMarkerClusterer.setOnHotelInfoWindowDismissListener(mOnHotelInfoWindowDismissListener);
            mMarkerClusterer.setSelectionListener(mSelectionListener);

            setClusterHotels();

            // initialize highlighting
            if (selectedHotelKey != null) {
                // When a key was restored, mSelectionListener must already be set here, because it
                // is called without a null check.
                mSelectionListener.onHotelSelected(selectedHotelKey);
            }
        }

        if (corporateMarkerRenderer != null) {
            corporateMarkerRenderer.setMarkerClusterer(mMarkerClusterer);
            corporateMarkerRenderer.setSelectionListener(mSelectionListener);
            corporateMarkerRenderer.render();
            if (selectedCorporateLocation != null) {
                mSelectionListener.onCorporateLocationSelected(selectedCorporateLocation);
            }
        }
        // The camera keeps fitting all hotels on each load until a previous animation has
        // finished.
        if (!initialAnimationDone) {
            animateCameraToAllHotels();
        }
    }

    private void initialAnimationDone() {
        initialAnimationDone = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start comes before the map loads, so this only re-attaches to a clusterer that
        // already exists.
        if (mMap != null && mMarkerClusterer != null) {
            mMarkerClusterer.registerListeners();
            mMarkerClusterer.setOnCameraIdleListener(new ClusterClickListener());
            mMarkerClusterer.render();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMap != null) {
            // Removes the camera-move listener from the map while stopped.
            mMap.setOnCameraMoveListener((GoogleMap.OnCameraMoveListener) null);
        }
        if (mMarkerClusterer != null) {
            mMarkerClusterer.unregisterListeners();
            // Markers cleared here are drawn again by render() in onStart.
            mMarkerClusterer.clearMarkers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        corporateDataProvider.removeListener(this);
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        selectedHotelKey = null;
    }

    @Override
    public void onDataChanged(int resultCode) {
        // Only result code 3 redraws the corporate markers; other codes are ignored.
        if (resultCode == 3) {
            refreshCorporateMarkers();
        }
    }

    @Override
    public void onDataChangedFailed(int resultCode, int reason) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_INITIAL_ANIMATION_DONE, initialAnimationDone);
        outState.putString(SAVED_STATE_SELECTED_HOTEL_KEY, selectedHotelKey);
    }

    /**
     * Holds the fragment weakly and acts only while it is still added and not being removed. A
     * cancelled animation leaves initialAnimationDone false, so the next map load animates again.
     */
    public static class CameraAnimationCallback extends WeakReferenceHolder<HotelsMapFragment> implements GoogleMap.CancelableCallback {

        public CameraAnimationCallback(HotelsMapFragment hotelsMapFragment) {
            super(hotelsMapFragment);
        }

        @Override
        public void onFinish() {
            HotelsMapFragment hotelsMapFragment = get();
            if (hotelsMapFragment != null && hotelsMapFragment.isAdded() && !hotelsMapFragment.isRemoving()) {
                hotelsMapFragment.initialAnimationDone();
                hotelsMapFragment.setClusterHotels();
                hotelsMapFragment.addSearchCenterMarker();
            }
        }

        @Override
        public void onCancel() {
            // nothing to do when the animation is cancelled
        }
    }

    /**
     * Re-clusters the hotel markers and updates the corporate markers when the camera comes to rest.
     */
    public class ClusterClickListener implements GoogleMap.OnCameraIdleListener {

        @Override
        public void onCameraIdle() {
            mMarkerClusterer.cluster(); // cluster on camera change
            if (corporateMarkerRenderer != null) {
                // Runs after the clusters are rebuilt, so the corporate renderer sees the current
                // camera.
                corporateMarkerRenderer.onCameraIdle();
            }
        }

    }

    /**
     * Wrapper to clear selection properly.
     */
    public class DismissListenerWrapper implements HotelMapFragment.InfoWindowDismissListener {

        public final HotelMapFragment.InfoWindowDismissListener delegate;

        public DismissListenerWrapper(HotelMapFragment.InfoWindowDismissListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInfoWindowDismissed() {
            // Selection is cleared before the delegate runs; the delegate must not be null.
            clearSelection();
            delegate.onInfoWindowDismissed();
        }

    }

}
