package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Opens the booking mask (JoloBookingMaskActivity) with the hotel's offers of the last detail
 * avail answer: from the hotel details (the offers chosen for the rooms) or from the deal
 * calendar (the answer to its request; the mask picks the cheapest offers); from a search result
 * with the request for the hotel's offers, which the mask then loads itself.
 */
public class BookingMaskLauncher {

    public static final String BOOKING_MASK = "com.garnolor.android.reservationmask.JoloBookingMaskActivity";

    private final HotelDetailsManager hotelDetailsManager;
    private final RemoteRequestHandler remoteRequestHandler;

    @Inject
    public BookingMaskLauncher(HotelDetailsManager hotelDetailsManager, RemoteRequestHandler remoteRequestHandler) {
        this.hotelDetailsManager = hotelDetailsManager;
        this.remoteRequestHandler = remoteRequestHandler;
    }

    public boolean launch(Activity activity, List<RoomOffer> roomOffers, boolean isDeal, boolean exitOnBack) {
        return launch(activity, hotelDetailsManager.lastAvailResponse, roomOffers, isDeal);
    }

    public boolean launch(Activity activity, boolean isDeal, boolean isSecretDeal) {
        return launch(activity, remoteRequestHandler.getLatestResponse(HRSHotelDetailAvailResponse.class), null, isDeal);
    }

    public void launch(Activity activity, String hotelKey, Calendar from, Calendar to, int adults, int rooms,
                       List<HRSHotelChildAccommodationCriterion> children) {
        Bundle extras = new Bundle();
        BundleHelper.putObject(extras, new HotelDetailsRequestFactory().createAvailabilityRequest(hotelKey, from, to, rooms, adults, children),
                HRSHotelDetailAvailRequest.HOTEL_DETAIL_AVAIL_REQUEST_KEY);
        ActivityNavigator.startActivity(activity, new Intent().setClassName(activity, BOOKING_MASK).putExtras(extras), null);
    }

    private boolean launch(Activity activity, HRSHotelDetailAvailResponse response, List<RoomOffer> roomOffers, boolean isDeal) {
        if (activity == null || response == null || response.getDetailAvailHotelOffer() == null) {
            return false;
        }
        Bundle extras = new Bundle();
        BundleHelper.putObject(extras, response, "extra_hotelDetailAvailResponse");
        if (roomOffers != null) {
            BundleHelper.putObject(extras, new ArrayList<>(roomOffers), "EXTRA_SELECTED_ROOM_OFFERS");
        }
        // the mask's rate cap and Concur parts read the deals mode
        extras.putBoolean("extraHrsDealsMode", isDeal);
        ActivityNavigator.startActivity(activity, new Intent().setClassName(activity, BOOKING_MASK).putExtras(extras), null);
        return true;
    }
}
