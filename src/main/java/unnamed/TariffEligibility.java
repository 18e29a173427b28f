package unnamed;

import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/** Whether a result offers a tariff: some hotel's price carries the tariff's label id. */
public final class TariffEligibility {

    private TariffEligibility() {
    }

    public static boolean isTariffAvailable(int priceLabelId, HotelAvailModel model) {
        if (model.getHotels() != null) {
            for (SearchResultHotelModel hotel : model.getHotels()) {
                if (hotel.getPriceLabelId() == priceLabelId) {
                    return true;
                }
            }
        }
        return false;
    }
}
