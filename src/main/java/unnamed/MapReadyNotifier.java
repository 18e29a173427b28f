package unnamed;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/** Asks a map fragment for its map and hands it to the callback once it is ready. */
public class MapReadyNotifier {

    public interface Callback extends OnMapReadyCallback {
    }

    public MapReadyNotifier(SupportMapFragment mapFragment, Callback callback) {
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
    }
}
