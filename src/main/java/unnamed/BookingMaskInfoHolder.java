package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;

/**
 * The booking mask screen as its sections see it: the offer being booked; it shows loading and
 * errors in place.
 */
public interface BookingMaskInfoHolder extends LoadingHost, ErrorHost {
    HRSHotelDetailAvailResponse getHotelDetailAvailResponse();
}
