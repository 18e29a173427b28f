package unnamed;

/** The tracking of the in-hotel check-in screens: their events go to the app's tracking. */
public class ConichiTrackingHelper {

    /** An event of a flow's page; value and label are written into the action. */
    public void trackEvent(String flow, String page, String action, String value, String label) {
        TrackingManager.getInstance().trackEvent(flow, page, action + " | " + label + " | " + value);
    }
}
