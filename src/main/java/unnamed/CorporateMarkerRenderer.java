/*
 * Gathers every office that has a latitude and longitude from the company's location tree and
 * draws one marker per office on a Google map. The selected office is tinted orange and the rest
 * violet. Each render first removes the markers it drew before, so selecting, clearing and
 * camera-idle events all redraw the whole set from the provider's current tree. Clicking a marker
 * tagged with an office selects that office and informs the listener, while a map click clears the
 * selection.
 */
package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Draws the company's offices (the corporate locations) on a map and keeps the selected one. */
public class CorporateMarkerRenderer {

    private final GoogleMap map;
    private final CorporateDataProvider corporateDataProvider;
    /**
     * Holds the markers from the last render, so the next render can remove them.
     */
    private final List<Marker> markers = new ArrayList<>();
    private MapSelectionListener selectionListener;
    /**
     * Compared with equals while drawing, so a null selection leaves every marker violet.
     */
    private CorporateLocations selected;

    public CorporateMarkerRenderer(GoogleMap map, CorporateDataProvider corporateDataProvider) {
        this.map = map;
        this.corporateDataProvider = corporateDataProvider;
    }

    /**
     * Only registers this renderer with the clusterer; the clusterer itself is not kept here.
     */
    public void setMarkerClusterer(MarkerClusterer markerClusterer) {
        markerClusterer.setCorporateMarkerRenderer(this);
    }

    public void setSelectionListener(MapSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /** The offices with a position, under every node of the company's location tree. */
    public List<CorporateLocations> getOffices() {
        List<CorporateLocations> offices = new ArrayList<>();
        collect(corporateDataProvider.getCorporateLocations(), offices);
        return offices;
    }

    public void render() {
        // Old markers are removed even when there is no map, so a redraw never leaves stale or
        // duplicate markers.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (map == null) {
            return;
        }
        for (CorporateLocations office : getOffices()) {
            boolean isSelected = office.equals(selected);
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(office.getGeoPosition().getLatitude(), office.getGeoPosition().getLongitude()))
                    .title(office.getLocationName())
                    .icon(BitmapDescriptorFactory.defaultMarker(isSelected ? BitmapDescriptorFactory.HUE_ORANGE : BitmapDescriptorFactory.HUE_VIOLET)));
            // The tag lets onMarkerClick tell office markers apart from others and get the office
            // back.
            marker.setTag(office);
            markers.add(marker);
        }
    }

    public void select(CorporateLocations location) {
        selected = location;
        render();
    }

    public void clearSelection() {
        select(null);
    }

    public void onCameraIdle() {
        render();
    }

    public boolean onMarkerClick(Marker marker) {
        if (!(marker.getTag() instanceof CorporateLocations)) {
            // Returns false for markers without an office tag, so the caller can treat the click
            // as not handled.
            return false;
        }
        // Selecting redraws the markers first, so the listener is called after the new colours are
        // on the map.
        select((CorporateLocations) marker.getTag());
        if (selectionListener != null) {
            selectionListener.onCorporateLocationSelected(selected);
        }
        return true;
    }

    public void onMapClick() {
        clearSelection();
    }

    private static void collect(CorporateLocations node, List<CorporateLocations> into) {
        if (node == null) {
            return;
        }
        // A node without a full position is not listed but is still searched, so its offices and
        // children can still appear.
        if (node.getGeoPosition() != null && node.getGeoPosition().getLatitude() != null
                && node.getGeoPosition().getLongitude() != null) {
            into.add(node);
        }
        // Offices are visited before child nodes, so each node's own offices come ahead of those
        // under its child nodes.
        if (node.getCompanyOffices() != null) {
            for (CorporateLocations office : node.getCompanyOffices()) {
                collect(office, into);
            }
        }
        if (node.getChildCompanyLocationNodes() != null) {
            for (CorporateLocations child : node.getChildCompanyLocationNodes()) {
                collect(child, into);
            }
        }
    }
}
