package unnamed;

import com.google.android.gms.maps.GoogleMap;

/** Makes the clusterer of a map's hotel markers. */
public class MarkerClustererFactory {

    public MarkerClusterer create(GoogleMap map) {
        return new MarkerClusterer(map);
    }
}
