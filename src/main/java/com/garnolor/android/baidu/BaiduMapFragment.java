/*
 * Shows search-result hotels and nearby corporate offices as markers on a Baidu map, and keeps an
 * info window above the selected hotel. Hotel data is read from the shared ModelCache map model
 * and turned once into cached MarkerData, which feeds the viewport fit, the marker overlays and
 * the lookup by hotel key. Any call that needs the map before onCreateView has created it goes
 * through runIfReady, which queues it until the view exists. The map-status callbacks share
 * lastZoom, forceShowInfoWindow and infoBitmap to hide the info window while the map pans and to
 * restore it afterwards.
 */
package com.garnolor.android.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garnolor.android.baidu.model.MarkerData;
import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.garnolor.android.common.model.GeoPosition;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.widget.HotelInfoWindowView;
import com.garnolor.android.common.widget.MeasureCallbackLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.MapUtils;
import unnamed.CorporateDataProvider;
import unnamed.CorporateFeatureMapper;
import unnamed.CorporateFeatureMapperFactory;
import unnamed.ActivityNavigator;
import unnamed.HotelMapController;
import unnamed.OnHotelMarkerSelectListener;
import unnamed.CurrencyProvider;
import unnamed.ModelCache;
import unnamed.DrawableUtils;
import unnamed.CoordinateUtils;
import unnamed.Log2;
import unnamed.StringUtils;
import unnamed.PriceFormatter;
import unnamed.DebugUtils;
import unnamed.ListUtils;
import unnamed.MarkerRenderer;

@Keep
public class BaiduMapFragment extends BaiduBaseFragment implements
        BaiduMap.OnMapRenderCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, InfoWindow.OnInfoWindowClickListener,
        MeasureCallbackLayout.OnMeasureListener, HotelMapController {

    /**
     * Both providers must be assigned before onCreate runs, because onCreate dereferences them to
     * pick the marker colour and build the feature mapper.
     */
    public CorporateDataProvider corporateDataProvider;
    public CorporateFeatureMapperFactory corporateMapperFactory;
    public PriceFormatter priceDisplay;

    /**
     * Argument key for the flag that newInstance stores and onCreate reads to choose the corporate
     * feature mapper.
     */
    private static final String ARG_DEAL_MODE = "dealMode";

    /**
     * Receives marker and info-window clicks; onMarkerClick checks it for null but
     * onInfoWindowClick does not.
     */
    private OnHotelMarkerSelectListener selectListener = null;

    /**
     * The hotel whose info window is shown; it is saved with the instance state and brought back
     * on restore.
     */
    private MarkerData selectedHotel;
    /**
     * Converted map position of selectedHotel, kept so that onMapStatusChangeFinish can re-project
     * the info window without looking the hotel up again.
     */
    private LatLng selectedHotelPos;
    /**
     * Map centre chosen by setMapFocus, either the search target or the first hotel, after any
     * coordinate conversion.
     */
    private LatLng mapFocus;
    /**
     * Lazily built cache for getHotelMarkers; once it is set, later changes to the model are not
     * picked up.
     */
    private List<MarkerData> hotelMarkers;

    /**
     * Bounds of all valid hotel positions, with latitude stored in the x fields and longitude in
     * the y fields.
     */
    private RectF viewport;
    private boolean forceShowInfoWindow;
    /**
     * Last rendered info-window image; null means onMapStatusChangeFinish has nothing to restore.
     */
    private BitmapDescriptor infoBitmap;

    /**
     * Map status restored from saved state; while it is non-null, animateMapToFocusTarget does
     * nothing, so the restored view is not overridden.
     */
    private MapStatusUpdate mapStatus;

    private MarkerRenderer markerRenderer;
    private BitmapDescriptor hotelMarkerBitmap;
    private ArrayList<MarkerData> corporateMarkers;
    /**
     * Work deferred by runIfReady until onCreateView has a map; it is drained and cleared there.
     */
    private List<Runnable> tasks = new ArrayList<>();
    private MapView mapView;

    /**
     * -1 means no zoom level has been seen yet; the map-status callbacks use it to tell a zoom
     * change from a pan.
     */
    private float lastZoom = -1;
    /**
     * Ensures the restored selection's info window is opened once, by whichever of
     * onMapStatusChangeStart or onMapRenderFinished comes first.
     */
    private boolean firstRenderer = true;

    private CorporateFeatureMapper corporateFeatureMapper;
    private Point bottomRight = new Point();

    private static final String KEY_MAP_STATUS = "key_map_status";
    private static final String KEY_SELECTED_HOTEL = "key_selected_hotel";
    private static final String KEY_SELECTED_ZOOM = "key_selected_zoom";
    private static final String KEY_OFFICE_MARKER = "key_office_marker";

    /**
     * Marker anchors at (0.5, 1) put the horizontal centre of the icon's bottom edge on the
     * coordinate.
     */
    private static final float ANCHOR_ONE = 1f;
    private static final float ANCHOR_HALF = 0.5f;
    /**
     * These are passed to createMarkerBitmap with the height first and the width second.
     */
    private static final int MAP_POI_WIDTH = 29;
    private static final int MAP_POI_HEIGHT = 33;

    public BaiduMapFragment() {
    }

    /**
     * @param instantDeal whether the fragment runs in deal mode
     * @return a new map fragment
     */
    public static BaiduMapFragment newInstance(boolean instantDeal) {
        // The flag travels in the arguments Bundle, so it is still there when the system recreates
        // the fragment.
        final BaiduMapFragment fragment = new BaiduMapFragment();

        final Bundle args = new Bundle();
        args.putBoolean(ARG_DEAL_MODE, instantDeal);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager)
                getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Writes the display size in pixels into bottomRight.
        wm.getDefaultDisplay().getSize(bottomRight);
        Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                .icon_marker_circle);
        Bitmap corporateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                .icon_corporate);
        final int padding = ActivityNavigator.dpToPx(getContext(), 4);
        hotelMarkerBitmap = MapUtils.createMarkerBitmap(R.drawable
                .icon_map_poi, getContext(), MAP_POI_HEIGHT, MAP_POI_WIDTH);
        // Markers use the red colour resource unless the corporate data provider supplies a style
        // colour.
        int defaultColor = DrawableUtils.getColor(getContext(), R.color.jolo_hrs_red);
        if (corporateDataProvider.getStyle() != null) {
            defaultColor = corporateDataProvider.getStyle().getColor();
        }
        markerRenderer = new MarkerRenderer(getContext(), markerBitmap, corporateBitmap,
                defaultColor, padding);
        // The renderer is given the width of the hotel pin bitmap, not the width of markerBitmap.
        markerRenderer.setMarkerWidth(hotelMarkerBitmap.getBitmap().getWidth());
        // On recreation, restores the map status, selection, zoom and office markers.
        // showHotelDetails is queued because the map view does not exist yet at this point.
        if (savedInstanceState != null) {
            mapStatus = MapStatusUpdateFactory.newMapStatus((MapStatus) savedInstanceState
                    .getParcelable(KEY_MAP_STATUS));
            selectedHotel = savedInstanceState.getParcelable(KEY_SELECTED_HOTEL);
            lastZoom = savedInstanceState.getFloat(KEY_SELECTED_ZOOM, -1);
            corporateMarkers = savedInstanceState.getParcelableArrayList(KEY_OFFICE_MARKER);
            if (selectedHotel != null) {
                runIfReady(() -> showHotelDetails(selectedHotel, true));
            }
        }
        // Missing arguments count as not in deal mode.
        final boolean isInstantDeal = getArguments() != null && getArguments().getBoolean
                (ARG_DEAL_MODE, false);
        corporateFeatureMapper = corporateMapperFactory.create(isInstantDeal);
        // Called here, before the view exists, so any focusMap call it makes is queued and runs in
        // onCreateView.
        setMapFocus();
    }

    /**
     * Sets up the map and runs the tasks queued before it existed.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.baido_map, container, false);
        MeasureCallbackLayout contentWrapper = root.findViewById(R.id.content_wrapper);
        // Registers for measure callbacks, so the focus animation runs once the layout has real
        // measured sizes.
        contentWrapper.callbacks.add(this);
        mapView = root.findViewById(R.id.baido_map);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(BaiduMapFragment.this);
        baiduMap.setOnMapStatusChangeListener(BaiduMapFragment.this);
        baiduMap.setMyLocationEnabled(false);
        baiduMap.setOnMapRenderCallbadk(BaiduMapFragment.this);
        // Deferred tasks run only after mapView and the listeners are set, so any runIfReady call
        // inside a task runs at once and does not queue again.
        for (Runnable task : tasks) {
            task.run();
        }
        tasks.clear();
        // Re-selection and restored status are applied after the queued focusMap. This lets a
        // saved camera replace the fitted one.
        if (selectedHotel != null) {
            setSelectedHotel(selectedHotel.getTitle());
        }
        if (mapStatus != null) {
            baiduMap.setMapStatus(mapStatus);
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live map status, so a restored fragment reopens at the same camera position.
        outState.putParcelable(KEY_MAP_STATUS, mapView.getMap().getMapStatus());
        outState.putParcelable(KEY_SELECTED_HOTEL, selectedHotel);
        outState.putParcelableArrayList(KEY_OFFICE_MARKER, corporateMarkers);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The render callback is detached before the MapView is destroyed, so no render event
        // reaches this fragment during or after teardown.
        baiduMap.setOnMapRenderCallbadk(null);
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public synchronized void setOnHotelMarkerSelectListener
            (OnHotelMarkerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void animateToMyLocation() {
        // Deferred like the other map calls, because the base implementation needs the map.
        runIfReady(() -> super.animateToMyLocation());
    }

    @Override
    public void setMapType(int type) {
        // Type 1 selects the normal map, types 2 and 3 both select satellite, and any other value
        // leaves the map type unchanged.
        runIfReady(() -> {
            switch (type) {
                case 1:
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    break;
                case 2:
                case 3:
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Returns null for an invalid anchor. Otherwise it converts the point into the map's system
     * when the coordinate system stored in the marker's category requires it.
     */
    private LatLng getHotelLocation(MarkerData hotel) {
        LatLng hotelLocation = null;
        if (CoordinateUtils.isValidCoordinate(hotel.getAnchorX(), hotel.getAnchorY())) {
            hotelLocation = new LatLng(hotel.getAnchorX(), hotel.getAnchorY());
        }
        if (hotelLocation != null && StringUtils.needsConversion(hotel.getCategory())) {
            hotelLocation = MapUtils.convertCoordinate(converter, hotelLocation.latitude,
                    hotelLocation.longitude);
        }
        return hotelLocation;
    }

    /**
     * Selects a hotel and centers on its position.
     *
     * @param hotelName the title or name of the hotel shown in map.
     */
    @Override
    public void setSelectedHotel(final String hotelName) {
        // Only the first marker whose title (the hotel key) matches is used. If no marker matches,
        // nothing happens.
        runIfReady(() -> {
            for (MarkerData hotel : getHotelMarkers()) {
                if (hotel.getTitle().equals(hotelName)) {
                    final LatLng hotelLocation = getHotelLocation(hotel);
                    if (hotelLocation != null) {
                        // In debuggable builds the raw anchor coordinates, before conversion, are
                        // exposed as the map's content description.
                        if (DebugUtils.isDebuggable()) {
                            mapView.setContentDescription(new LatLng(hotel.getAnchorX(),
                                    hotel.getAnchorY()).toString());
                        }

                        // The camera moves only for a valid position, but the details are shown in
                        // either case.
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(hotelLocation,
                                18.0F));
                    }

                    showHotelDetails(hotel, false);
                    break;
                }
            }
        });
    }

    /**
     * Builds a bitmap from a HotelInfoWindowView and shows it just above the hotel pin.
     * forImageLoad marks the second call made after the image finishes loading.
     */
    private void showHotelDetails(MarkerData hotel, boolean forImageLoad) {
        if (baiduMap.getProjection() == null) {
            Log2.e("BAIDU", "projection was NULL");
            return;
        }
        // The selection is recorded before projection, so it is updated even when the window
        // cannot be shown.
        selectedHotel = hotel;
        selectedHotelPos = getHotelLocation(hotel);
        Point point;
        LatLng infowindowPosition;
        HotelInfoWindowView infoWindowView;
        try {
            point = baiduMap.getProjection().toScreenLocation(selectedHotelPos);
            // Moves the anchor up by the pin height so the window sits on top of the
            // bottom-anchored pin. For example, a pin projected to y=800 with a 60 px bitmap gives
            // a window anchor at y=740.
            point.y = point.y - hotelMarkerBitmap.getBitmap().getHeight();
            infowindowPosition = baiduMap.getProjection().fromScreenLocation(point);
            infoWindowView = new HotelInfoWindowView(getContext());
            infoWindowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        } catch (NullPointerException e) {
            Log2.w("BAIDU", "Something went wrong while setting the info window.", e);
            return;
        }

        // The title holds the hotel name on one line, then the formatted gross price followed by
        // the currency symbol.
        String title = hotel.getSubtitle()
                + "\n"
                + MapUtils.formatPrice(hotel.getPrice().getGrossAmount())
                + CurrencyProvider.getInstance(getActivity()).getSymbol();
        infoWindowView.setTitle(title);
        infoWindowView.setCategory(hotel.getIconResId());
        infoWindowView.setImage(hotel.getSnippet());
        // On the first call, a listener redraws the window once the image has loaded. The redraw
        // passes true, so it does not register the listener again and cannot loop.
        if (!forImageLoad) {
            infoWindowView.setOnImageLoadedListener(() -> showHotelDetails(hotel, true));
        }

        infoWindowView.setBackgroundResource(R.drawable.info_bubble);
        int pPadding = (int) getResources().getDimension(R.dimen.micro);
        infoWindowView.setPadding(pPadding, pPadding, pPadding, pPadding * 2);
        // The view is frozen into a bitmap here, so later changes to infoWindowView do not reach
        // the map.
        infoBitmap = BitmapDescriptorFactory.fromView(infoWindowView);

        InfoWindow infoWindow = new InfoWindow(infoBitmap, infowindowPosition, 0, this);
        baiduMap.showInfoWindow(infoWindow);
        // The window is forced to reappear after the next pan only if the previous zoom already
        // equals the target zoom of 18.
        forceShowInfoWindow = MapUtils.isSameZoom(lastZoom, 18.0F);
    }

    @Override
    public synchronized void setMapFocus() {
        // With no cached model, there is nothing to focus on and mapFocus stays as it was.
        HotelMapModel mapModel = ModelCache.getInstance().getHotelMapModel();
        if (mapModel == null) {
            return;
        }
        double latitude, longitude;
        boolean needsConversion;
        // If there is no search target and no hotels, mapFocus is not set. An empty but non-null
        // hotel list still triggers focusMap, which clears the map and redraws the office markers.
        if (mapModel.getSearchTargetGeoPosition() == null
                && (mapModel.getHotels() == null || mapModel.getHotels().isEmpty())) {
            if (mapModel.getHotels() != null) {
                runIfReady(() -> focusMap(mapModel.getHotels()));
            }
            return;
        }
        // Without a search target, the first hotel's position is used, converted only when its own
        // coordinate system requires it.
        if (mapModel.getSearchTargetGeoPosition() == null) {
            latitude = mapModel.getHotels().get(0).getLatitude();
            longitude = mapModel.getHotels().get(0).getLongitude();
            needsConversion = StringUtils.needsConversion(mapModel.getHotels().get(0).getCoordinateSystem());
        } else {
            latitude = mapModel.getSearchTargetGeoPosition().getLat();
            longitude = mapModel.getSearchTargetGeoPosition().getLon();
            needsConversion = true; // the search target position is given in WGS84
        }
        mapFocus = new LatLng(latitude, longitude);

        if (needsConversion) {
            mapFocus = MapUtils.convertCoordinate(converter, mapFocus.latitude, mapFocus
                    .longitude);
        }

        if (mapModel.getHotels() != null) {
            runIfReady(() -> focusMap(mapModel.getHotels()));
        }
    }

    @Override
    public synchronized boolean onMarkerClick(Marker marker) {
        // Clicking a marker zooms to it at level 18 and reports the key stored in the marker's
        // extra info, which is the MarkerData title. The method returns false.
        if (mapView != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(),
                    18.0F));
        }
        if (selectListener != null) {
            selectListener.onHotelMarkerSelected(marker.getExtraInfo().getString("key"));
        }
        return false;
    }

    @Override
    public void onMeasured() {
        animateMapToFocusTarget();
    }

    private synchronized void animateMapToFocusTarget() {
        // The method runs only when the view exists, a viewport has been computed and no saved
        // status was restored. The zoom is computed from the viewport and the measured view size
        // and density, and is kept in the inherited currentZoomLevel.
        if (mapView != null && viewport != null && mapStatus == null) {
            final double density = getResources().getDisplayMetrics().density;
            currentZoomLevel = MapUtils.calculateZoom(
                    viewport, mapView.getMeasuredWidth(), mapView.getMeasuredHeight(), density);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mapFocus,
                    currentZoomLevel));
        }
    }

    /**
     * Fits the viewport to every valid hotel position, animates the camera, then replaces all
     * overlays with fresh hotel and office markers.
     */
    private void focusMap(List<SearchResultHotelModel> hotels) {
        viewport = null;
        for (MarkerData hotel : getHotelMarkers()) {
            LatLng hotelLocation = getHotelLocation(hotel);
            // The first valid position seeds a zero-size rectangle, and every valid position,
            // including that first one, extends it. A hotel at (31.2, 121.4) first gives the
            // rectangle (31.2, 121.4, 31.2, 121.4).
            if (viewport == null && hotelLocation != null) {
                viewport = new RectF(
                        (float) hotelLocation.latitude, (float) hotelLocation.longitude,
                        (float) hotelLocation.latitude, (float) hotelLocation.longitude);
            }
            if (hotelLocation != null) {
                viewport = MapUtils.extendViewport(hotelLocation, viewport);
            }
        }
        animateMapToFocusTarget();
        // Clearing first keeps repeated calls from stacking duplicate markers.
        baiduMap.clear();
        renderHotels();
        renderCorporateOffices();
    }

    private List<MarkerData> getHotelMarkers() {
        if (hotelMarkers != null) {
            return hotelMarkers;
        }

        // When the model is missing, an empty list is returned but not cached, so a later call can
        // still build the markers.
        HotelMapModel model = ModelCache.getInstance().getHotelMapModel();
        if (model == null) {
            return new ArrayList<>(0);
        }

        List<MarkerData> markerData = new ArrayList<>();
        for (SearchResultHotelModel hotel : model.getHotels()) {
            MarkerData data = new MarkerData();
            // Each hotel key becomes the title, which is the lookup key for selection and clicks.
            // The coordinate system is stored as the category and read later by getHotelLocation.
            data.setHighlighted(true); // hotels are always highlighted
            data.setTitle(hotel.getHotelKey());
            data.setAnchor(hotel.getLatitude(), hotel.getLongitude());
            data.setSubtitle(hotel.getHotelName());
            data.setMarkerType(hotel.getMarkerType());
            data.setIconResId(hotel.getIconResId());
            data.setSnippet(hotel.getMainMediaUrl());
            data.setPrice(hotel.getTotalPrice());
            data.setCategory(hotel.getCoordinateSystem());
            data.setDistance(hotel.getDistanceToTargetLocationInMeters());
            markerData.add(data);
        }

        hotelMarkers = markerData;
        return hotelMarkers;
    }

    /**
     * Runs the task at once if the map view exists; otherwise queues it for onCreateView.
     */
    private void runIfReady(final Runnable task) {
        if (mapView != null) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    @Override
    public synchronized void onInfoWindowClick() {
        selectListener.onHotelInfoWindowClicked(selectedHotel.getTitle());
    }

    /**
     * Called when the map is about to begin animating respectively changing zoom level.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        // Records the starting zoom before the gesture. On the first status change with a restored
        // selection, the info window is shown.
        lastZoom = status.zoom;
        if (selectedHotel != null && firstRenderer) {
            showHotelDetails(selectedHotel, false);
            firstRenderer = false;
        }
    }

    /**
     * Called incrementally by the animation during map status updates.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {

        // When the zoom has not changed, as in a pan, the info window is hidden. Its bitmap is
        // kept only when a forced redisplay is pending.
        if (MapUtils.isSameZoom(lastZoom, status.zoom)) {
            baiduMap.hideInfoWindow();

            if (!forceShowInfoWindow) {
                // without a forced display the info window is not restored afterwards
                infoBitmap = null;
            }
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // When a bitmap is kept and the zoom is unchanged, the window is re-projected above the
        // pin. The force flag is always cleared afterwards, and lastZoom is updated for the next
        // gesture.
        if (infoBitmap != null) {
            if (MapUtils.isSameZoom(lastZoom, status.zoom)) {
                Point point = baiduMap.getProjection()
                        .toScreenLocation(selectedHotelPos);
                if (point != null) {
                    point.y = point.y - hotelMarkerBitmap.getBitmap().getHeight();

                    LatLng infowindowPosition = baiduMap.getProjection().fromScreenLocation(point);
                    InfoWindow infoWindow = new InfoWindow(infoBitmap, infowindowPosition, 0, this);
                    baiduMap.showInfoWindow(infoWindow);
                }
                forceShowInfoWindow = false;
            }
        }
        lastZoom = status.zoom;
    }

    @Override
    public void onMapRenderFinished() {
        if (selectedHotel != null && firstRenderer) {
            showHotelDetails(selectedHotel, false);
            firstRenderer = false;
        }
    }

    /**
     * Renders hotel markers to map
     */
    private void renderHotels() {
        // Each pin carries its hotel key under "key", which is what onMarkerClick reports. Hotels
        // without a valid position are skipped.
        for (MarkerData marker : getHotelMarkers()) {
            Bundle bundle = new Bundle();
            bundle.putString("key", marker.getTitle());
            LatLng anchor = getHotelLocation(marker);

            if (anchor != null) {
                MarkerOptions option = new MarkerOptions().extraInfo(bundle)
                        .position(anchor).icon(hotelMarkerBitmap).anchor(ANCHOR_HALF, ANCHOR_ONE);
                baiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Renders corporate logo markers to map
     */
    private void renderCorporateOffices() {
        // Office markers restored from saved state are reused; the list is rebuilt only when it is
        // null or empty.
        if (ListUtils.isEmpty(corporateMarkers)) {
            corporateMarkers = new ArrayList<>(getCorporateMarkerData());
        }
        for (MarkerData marker : corporateMarkers) {
            Bundle bundle = new Bundle();
            bundle.putString("key", marker.getTitle());
            // Office anchors are used as stored, without getHotelLocation's validity check or
            // coordinate conversion.
            LatLng anchor = new LatLng(marker.getAnchorX(), marker.getAnchorY());
            // a new corporate icon bitmap is created for every marker
            Bitmap markerbitmap = markerRenderer.createCorporateIcon();

            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(markerbitmap);
            MarkerOptions option = new MarkerOptions().extraInfo(bundle).position(anchor)
                    .icon(icon).anchor(ANCHOR_HALF, ANCHOR_ONE);
            baiduMap.addOverlay(option);
        }
    }

    private ArrayList<MarkerData> getCorporateMarkerData() {
        // Returns an empty list unless at least one office exists and the corporate feature mapper
        // is enabled. In that case only offices within the model's maxLocationDistance of the
        // search target are kept.
        if (corporateDataProvider.getCorporateLocations() != null && corporateDataProvider
                .getCorporateLocations().getCompanyOffices().size() > 0) {
            final ArrayList<MarkerData> data = new
                    ArrayList<>(corporateDataProvider.getCorporateLocations().getCompanyOffices().size());
            if (corporateFeatureMapper.isEnabled()) {

                HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
                List<CorporateLocations> corporateLocations =
                        containsOfficesInHotelGeofence(corporateDataProvider.getCorporateLocations()
                                        .getCompanyOffices(), hotelMapModel.getSearchTargetGeoPosition(),
                                hotelMapModel.maxLocationDistance);
                for (CorporateLocations corpData : corporateLocations) {
                    MarkerData markerData = new MarkerData();
                    markerData.setHighlighted(false);
                    // The coordinates are narrowed to float before they are stored as the anchor.
                    float[] coord = {corpData.getGeoPosition().getLatitude().floatValue(),
                            corpData.getGeoPosition().getLongitude().floatValue()};
                    markerData.setAnchor(coord[0], coord[1]);
                    data.add(markerData);
                }
                return data;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Determine offices of corporate within the geofence of the respective hotel model.
     */
    private List<CorporateLocations> containsOfficesInHotelGeofence(List<CorporateLocations>
                                                                            locations,
                                                                    GeoPosition mapCenter,
                                                                    int relativeRadius) {
        // Location.distanceBetween writes the distance in metres to results[0]. With a radius of
        // 5000, an office 3200 m away is kept, and one at exactly 5000 m is also kept because the
        // comparison is <=.
        List<CorporateLocations> list = new ArrayList<>();
        float[] results = new float[3];
        for (CorporateLocations locationData : locations) {
            // Offices without a position are skipped. A null centre skips every office, so the
            // result is empty.
            if (locationData.getGeoPosition() != null && mapCenter != null) {
                Location.distanceBetween(mapCenter.getLat(), mapCenter.getLon(), locationData
                        .getGeoPosition().getLatitude(), locationData.getGeoPosition().getLongitude(), results);
                float distance = results[0];
                if (distance <= relativeRadius) {
                    list.add(locationData);
                }
            }
        }
        return list;
    }

    @Override
    public Fragment getFragment() {
        // Gives the controller interface access to the fragment instance itself.
        return this;
    }
}
