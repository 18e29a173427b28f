package unnamed;

/** The zenleren SDK's tracking network ("360 Tracking") and its overlays. */
public class TrackingNetwork {

    private final OverlayController overlayController = new OverlayController();

    public OverlayController getOverlayController() {
        return overlayController;
    }
}
