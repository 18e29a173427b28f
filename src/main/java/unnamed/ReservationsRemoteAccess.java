/*
 * Cancels one reservation, identified by its process key and password, through the web service
 * landscape. Before sending, it converts the app's customer notifications into the service's
 * notification type. The service response is returned, and an HRSException from the call
 * propagates to the caller.
 */
package unnamed;

import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelCustomerNotification;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationCancellationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The web service calls on a booked reservation.
 */
public class ReservationsRemoteAccess {
    private final WebserviceOperationLandscape landscape;

    public ReservationsRemoteAccess(WebserviceOperationLandscape landscape) {
        this.landscape = landscape;
    }

    /** Cancels the reservation; the customer is told at the addresses of the notifications. */
    public HRSResponse cancelReservation(String processKey, String processPassword,
                                         List<ReservationInformation.CustomerNotification> notifications) throws HRSException {
        List<HRSHotelCustomerNotification> customerNotifications = new ArrayList<>();
        // A null list sends the request with no notifications instead of failing.
        if (notifications != null) {
            for (ReservationInformation.CustomerNotification notification : notifications) {
                // Each notification keeps its type and address, and the order of the list is
                // preserved.
                customerNotifications.add(new HRSHotelCustomerNotification(notification.type, notification.address));
            }
        }
        return landscape.execute(new HRSHotelReservationCancellationRequest(customerNotifications, processKey, processPassword));
    }
}
