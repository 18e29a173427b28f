package unnamed;

import com.garnolor.android.common.domainutil.HotelDetailRateManager;

/**
 * The booking mask as its sections see it: the rates of the offer being booked.
 */
public interface RateManagerProvider {
    HotelDetailRateManager getRateManager();
}
