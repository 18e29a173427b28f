/*
 * Tracks one reservation-information webservice request and the reservation item it produced,
 * using the request bookkeeping inherited from WebserviceWorkerFragment.
 * sendReservationInformationRequest builds the request from a process key and password and keeps
 * the ticket that addRequest returns. The status and exception getters look up their results by
 * that ticket.
 */
package com.garnolor.android.reservationinfo;

import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;

public class ReservationInformationWorkerFragment extends WebserviceWorkerFragment {
    /**
     * Holds -1 until the first send; each later send overwrites it, so the getters only report on
     * the most recent request.
     */
    public long reservationRequestTicket = -1;

    public ReservationItem reservationItem;

    public HRSException getReservationInformationException() {
        return getException(reservationRequestTicket);
    }

    public RequestStatus getReservationInformationRequestStatus() {
        return getStatus(reservationRequestTicket);
    }

    public ReservationItem getReservationItem() {
        return reservationItem;
    }

    public void sendReservationInformationRequest(String processKey, String processPassword) {
        HRSHotelReservationInformationRequest request = new HRSHotelReservationInformationRequest();
        request.setReservationProcessKey(processKey);
        request.setReservationProcessPassword(processPassword);

        // Storing the ticket is what ties the status and exception getters to this request.
        reservationRequestTicket = addRequest(request);
    }

    public void setReservationItem(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
    }
}
