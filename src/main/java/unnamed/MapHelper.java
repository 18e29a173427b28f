/*
 * Finds the geo position, with country, of a reservation's hotel by following the reservation item
 * to its reservation information, then to its detail model, then to that model's position, with
 * null as the fallback.
 */
package unnamed;

import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.myhrs.DetailModel;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;

/**
 * Where the hotel of a reservation lies, if known.
 */
public class MapHelper {

    public GeoPositionWithCountry getPosition(ReservationItem reservationItem) {
        // The explicit Mapper cast fixes the types of the last step for the compiler.
        return ChainedLookup.of(reservationItem)
                .map(ReservationItem::getReservationInformation)
                .map(ReservationInformation::getDetailModel)
                .map((ChainedLookup.Mapper<DetailModel, GeoPositionWithCountry>) DetailModel::getGeoPosition)
                .orElse(null);
    }
}
