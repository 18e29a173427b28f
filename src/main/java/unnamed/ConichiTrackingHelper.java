package unnamed;

/** The tracking of the in-hotel check-in screens: their events go to the app's tracking. */
public class ConichiTrackingHelper {

    /** An event of a flow's page; value and label are written into the action. */
    public void trackEvent(String flow, String page, String action, String value, String label) {
        TrackingManager.getInstance().trackEvent(flow, page, action + " | " + label + " | " + value);
    }

    public void trackEvent(String flow, String page, String action) {
        TrackingManager.getInstance().trackEvent(flow, page, action);
    }

    public void trackClickEvent(String flow, String page, String label) {
        TrackingManager.getInstance().trackEvent(flow, page, "Click | " + label);
    }

    public void trackPageView(String flow, String page) {
        TrackingManager.getInstance().trackPage(flow, page);
    }

    public void trackScreen(String screen, Object owner) {
        TrackingManager.getInstance().trackScreen(screen, owner);
    }

    public String getFlowName(int flowState) {
        return TrackingManager.getInstance().getFlowTag(flowState);
    }

    /** The preference page: 0 the room, else eating and drinking. */
    public String getSectionName(int pageType) {
        return pageType == 0 ? "Room" : "Eating and Drinking";
    }

    /** How the page was left: 1 by the next button, 0 by a swipe; the value counts from 1. */
    public int getSelectionCount(int scrollTrigger, ConichiManager manager) {
        return scrollTrigger + 1;
    }

    public String getScrollTrackingLabel(int pageType, int scrollTrigger) {
        return getSectionName(pageType) + (scrollTrigger == 1 ? ": next" : ": swipe");
    }
}
