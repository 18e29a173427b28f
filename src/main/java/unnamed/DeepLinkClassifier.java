package unnamed;

import com.garnolor.android.deeplink.DeepLink;

/**
 * Tells which screen a deep link opens: a hotel's details (a hotel key), a result list (a place) or
 * the view it names.
 */
public final class DeepLinkClassifier {

    private DeepLinkClassifier() {
    }

    public static boolean isHotelDetailShortcut(DeepLink deepLink) {
        return deepLink.getHotelKey() != null;
    }

    public static boolean isListShortcut(DeepLink deepLink) {
        return deepLink.getHotelKey() == null && (deepLink.getDestinationName() != null
                || deepLink.getLocationId() > 0 || deepLink.getPoiId() > 0 || deepLink.isCurrentLocationSearch());
    }

    public static String getScreenName(DeepLink deepLink) {
        if (deepLink.getAppView() != null) {
            return deepLink.getAppView();
        }
        return isHotelDetailShortcut(deepLink) ? "Hotel Detail" : isListShortcut(deepLink) ? "Hotel List" : "Search";
    }
}
