/*
 * Books a room through the SOAP layer at whatever endpoint SoapEndpointProvider currently holds,
 * so callers must have started their server and set its endpoint first. The request has one room
 * criterion with an offer key, a reservation criterion with the key "2002" and two dates, and an
 * orderer with only a last name. The response carries the process key and password that later
 * requests use to look the booking up.
 */
package com.garnolor.android.reservationinfo;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;

import java.util.Arrays;

import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

/** A booking made in the web service stand-in, as the booking tests need one. */
public final class Bookings {
    public static HRSHotelReservationResponse book() throws Exception {
        HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
        room.setOfferKey("2002-1");
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setLastName("Berger");
        HRSHotelReservationRequest booking = new HRSHotelReservationRequest();
        booking.setReservationCriterion(new HRSHotelReservationCriterion("2002", "2027-05-10", "2027-05-12", Arrays.asList(room)));
        booking.setOrderer(orderer);
        // execute returns a general response type; the cast expects a reservation response and
        // throws ClassCastException on any other answer.
        return (HRSHotelReservationResponse) new WebserviceOperationLandscape(new SoapRetrofitService()).execute(booking);
    }
}
