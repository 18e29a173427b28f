package unnamed;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.searchresult.HotelAvailModel;

/** The result list's filter rules: the radius offered to widen a search, and when the company's price limit empties a list. */
public final class FilterUtils {

    /** The radius a widened search uses, in km. */
    public static final double DEFAULT_DISTANCE_KM = 10;

    private FilterUtils() {
    }

    /** The default radius in the user's unit. */
    public static double getDefaultDistance(DistanceFormatter distanceFormatter) {
        return distanceFormatter.isImperial() ? Math.round(DEFAULT_DISTANCE_KM / DistanceFormatter.KM_PER_MILE) : DEFAULT_DISTANCE_KM;
    }

    /** The company's price limit is set and the user's own maximum price does not lie below it. */
    public static boolean isPriceLimitReached(HotelAvailModel model, FilterSettings filterSettings, DistanceFormatter distanceFormatter) {
        return model.getPriceLimitCode() > 0 && (filterSettings.getMaxPrice() == 0 || filterSettings.getMaxPrice() >= model.getPriceLimitMax());
    }
}
