package unnamed;

import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;

import java.util.HashMap;

/** The overlays the tracking network received, by id, until they are shown. */
public class OverlayController {

    private final HashMap<String, Overlay> overlays = new HashMap<>();

    public synchronized void addOverlay(Overlay overlay) {
        overlays.put(overlay.getOverlayId(), overlay);
    }

    public synchronized Overlay getOverlay(String overlayId) {
        return overlays.get(overlayId);
    }
}
