/*
 * Groups result hotels into grid cells whose edge halves with each zoom level, and draws one
 * marker per group on a GoogleMap. setHotels swaps the hotels and regroups only when their ordered
 * keys change. cluster regroups at the current zoom and calls render, which replaces the old
 * markers with new ones tagged with their member list. The click handler reads that tag back to
 * select a hotel or zoom into a group. With a null map the grouping still runs at zoom 0, but
 * nothing is drawn or listened to.
 */
package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result hotels on a map: hotels close together at the current zoom share one cluster marker,
 * the others get one marker each. The clusters are kept here (getClusters), so they can be counted
 * without a map.
 */
public class MarkerClusterer {

    /**
     * Cell edge in degrees at zoom 0; zoom 10 gives 45/1024, about 0.044 degrees.
     */
    private static final float CELL_DEGREES_AT_ZOOM_0 = 45f;

    private final GoogleMap map;
    private final List<SearchResultHotelModel> hotels = new ArrayList<>();
    /**
     * Maps each cell key to its hotels, in the order the hotels were given; getClusters hands out
     * this live map, and each cluster call clears it.
     */
    private final Map<String, List<SearchResultHotelModel>> clusters = new LinkedHashMap<>();
    private final List<Marker> markers = new ArrayList<>();
    private MapSelectionListener selectionListener;
    private HotelMapFragment.InfoWindowDismissListener dismissListener;
    private GoogleMap.OnCameraIdleListener cameraIdleListener;
    private CorporateMarkerRenderer corporateMarkerRenderer;
    private String selectedHotelKey;

    public MarkerClusterer(GoogleMap map) {
        this.map = map;
        // Runs before any camera idle listener is stored, so that slot is registered as null until
        // setOnCameraIdleListener is called.
        registerListeners();
    }

    public void setSelectionListener(MapSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOnHotelInfoWindowDismissListener(HotelMapFragment.InfoWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        // Stored as well as set, so registerListeners can restore it after unregisterListeners.
        this.cameraIdleListener = listener;
        if (map != null) {
            map.setOnCameraIdleListener(listener);
        }
    }

    void setCorporateMarkerRenderer(CorporateMarkerRenderer renderer) {
        this.corporateMarkerRenderer = renderer;
    }

    /** Returns whether the hotels differ from those shown before. */
    public boolean setHotels(List<SearchResultHotelModel> newHotels) {
        // Compares ordered key lists, with null taken as empty. The same hotels in another order
        // count as new and are regrouped. Equal keys in the same order return false and leave
        // clusters and markers untouched.
        List<SearchResultHotelModel> given = newHotels == null ? new ArrayList<>() : newHotels;
        if (keysOf(given).equals(keysOf(hotels))) {
            return false;
        }
        hotels.clear();
        hotels.addAll(given);
        cluster();
        return true;
    }

    public void setSelectedHotel(String hotelKey) {
        selectedHotelKey = hotelKey;
        render();
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so this
     * needs at least one hotel.
     */
    public LatLngBounds getBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (SearchResultHotelModel hotel : hotels) {
            builder.include(positionOf(hotel));
        }
        return builder.build();
    }

    public Map<String, List<SearchResultHotelModel>> getClusters() {
        return clusters;
    }

    /** Groups the hotels by grid cells whose size follows the camera's zoom, then draws them. */
    public void cluster() {
        // Without a map the zoom is taken as 0, which gives the coarsest cells of 45 degrees.
        float zoom = map != null ? map.getCameraPosition().zoom : 0f;
        double cell = CELL_DEGREES_AT_ZOOM_0 / Math.pow(2, zoom);
        clusters.clear();
        for (SearchResultHotelModel hotel : hotels) {
            // At zoom 10, latitude 48.137 divided by about 0.0439 floors to 1095.0, and longitude
            // 11.575 floors to 263.0, giving the key "1095.0:263.0". Floor rounds negative values
            // down, so -0.01 and 0.01 fall in different cells.
            String key = Math.floor(hotel.getLatitude() / cell) + ":" + Math.floor(hotel.getLongitude() / cell);
            List<SearchResultHotelModel> members = clusters.get(key);
            if (members == null) {
                members = new ArrayList<>();
                clusters.put(key, members);
            }
            members.add(hotel);
        }
        render();
    }

    public void render() {
        clearMarkers();
        if (map == null) {
            return;
        }
        for (List<SearchResultHotelModel> members : clusters.values()) {
            // Each group has at least one member by construction; its marker sits at the first
            // member's position, not at the group's centre.
            SearchResultHotelModel first = members.get(0);
            MarkerOptions options = new MarkerOptions().position(positionOf(first));
            if (members.size() == 1) {
                // A lone hotel is orange when its key matches the selected key and red otherwise;
                // a null key is never selected.
                boolean selected = first.getHotelKey() != null && first.getHotelKey().equals(selectedHotelKey);
                options.icon(BitmapDescriptorFactory.defaultMarker(selected ? BitmapDescriptorFactory.HUE_ORANGE : BitmapDescriptorFactory.HUE_RED));
            } else {
                options.title(String.valueOf(members.size()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            }
            Marker marker = map.addMarker(options);
            marker.setTag(members);
            markers.add(marker);
        }
    }

    public void clearMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void registerListeners() {
        if (map == null) {
            return;
        }
        map.setOnMarkerClickListener(this::onMarkerClick);
        // On a tap away from markers, the corporate renderer, the info window listener and the
        // selection listener are told in that order, and any that is unset is skipped.
        map.setOnMapClickListener(point -> {
            if (corporateMarkerRenderer != null) {
                corporateMarkerRenderer.onMapClick();
            }
            if (dismissListener != null) {
                dismissListener.onInfoWindowDismissed();
            }
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        });
        map.setOnCameraIdleListener(cameraIdleListener);
    }

    public void unregisterListeners() {
        if (map != null) {
            map.setOnMarkerClickListener(null);
            map.setOnMapClickListener(null);
            map.setOnCameraIdleListener(null);
        }
    }

    /**
     * Returning true consumes the click, so the map's default marker handling does not run; false
     * passes the click on.
     */
    @SuppressWarnings("unchecked")
    private boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (tag instanceof List) {
            List<SearchResultHotelModel> members = (List<SearchResultHotelModel>) tag;
            if (members.size() == 1) {
                if (selectionListener != null) {
                    selectionListener.onHotelSelected(members.get(0).getHotelKey());
                }
            } else {
                // Zooming two levels in cuts the cell edge to a quarter, so a later cluster call
                // can split this group.
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
                        map.getCameraPosition().zoom + 2));
            }
            return true;
        }
        // A String tag marks the search centre marker; any other marker goes to the corporate
        // renderer, or the click passes on when no renderer is set.
        if (tag instanceof String) {
            if (selectionListener != null) {
                selectionListener.onSearchCenterSelected();
            }
            return true;
        }
        return corporateMarkerRenderer != null && corporateMarkerRenderer.onMarkerClick(marker);
    }

    private static LatLng positionOf(SearchResultHotelModel hotel) {
        return new LatLng(hotel.getLatitude(), hotel.getLongitude());
    }

    private static List<String> keysOf(List<SearchResultHotelModel> list) {
        List<String> keys = new ArrayList<>();
        for (SearchResultHotelModel hotel : list) {
            keys.add(hotel.getHotelKey());
        }
        return keys;
    }
}
