/*
 * Sends request objects through WebserviceOperationLandscape and its Retrofit SOAP service to a
 * local SoapServer, and checks the response objects and errors that come back. One server serves
 * the whole class. It starts before the first test, its endpoint goes into the
 * SoapEndpointProvider singleton that the landscape's calls use, and it stops after the last test.
 * Besides direct calls, the tests cover the use case that turns faults into a CallResult, the
 * envelope XML itself, and the background handler that reports to a result receiver on the main
 * looper.
 */
package com.garnolor.android.common.soapcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDealsRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequestData;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDealsResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.controllings.PerformWebserviceRequestUseCase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.VisitorStrategy;

import java.io.StringWriter;
import java.time.LocalDate;
import java.util.Arrays;

import stubs.soap.SoapServer;
import unnamed.CallResult;
import unnamed.RemoteRequestHandler;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

/** Requests through the app's SOAP call path to the web service stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class SoapCallPathTest {

    private static SoapServer server;
    /**
     * JUnit builds a new test instance for each test, so each test gets its own landscape, and all
     * of them reach the same server through the endpoint provider.
     */
    private final WebserviceOperationLandscape landscape = new WebserviceOperationLandscape(new SoapRetrofitService());

    @BeforeClass
    public static void startServer() throws Exception {
        // Started on port 0, so the endpoint is read back from the server rather than built from a
        // fixed port.
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds a two-night availability request for a place, with one room criterion per argument:
     * avail("Cologne", 2, 1) asks for two rooms, one for two adults and one for one adult. With no
     * room arguments, the request has no rooms.
     */
    private static HRSHotelAvailRequest avail(String place, int... adultsPerRoom) {
        HRSLocationCriterion location = new HRSLocationCriterion();
        location.setLocationName(place);
        HRSHotelSearchCriterion search = new HRSHotelSearchCriterion();
        search.setLocationCriterion(location);
        HRSHotelAvailCriterion stay = new HRSHotelAvailCriterion();
        stay.setFrom("2027-03-01");
        stay.setTo("2027-03-03");
        for (int adults : adultsPerRoom) {
            HRSHotelAvailRoomCriterion room = new HRSHotelAvailRoomCriterion();
            room.setAdultCount(adults);
            stay.getRoomCriteria().add(room);
        }
        HRSHotelAvailRequest request = new HRSHotelAvailRequest();
        request.setSearchCriterion(search);
        request.setAvailCriterion(stay);
        return request;
    }

    @Test
    public void hotelAvailComesBackAsResponseObjects() throws Exception {
        // execute returns the base response type, so each test casts to the response that matches
        // its request.
        HRSHotelAvailResponse response = (HRSHotelAvailResponse) landscape.execute(avail("Cologne", 2, 1));

        assertEquals(Integer.valueOf(3), response.getHotelAvailHotelOfferCount());
        // Offers are checked by position, so the server's order is part of what is asserted.
        HRSHotelAvailHotelOffer offer = response.getHotelAvailHotelOffers().get(0);
        assertEquals("1001", offer.getHotelKey());
        assertEquals("Hotel Am Dom", offer.getHotel().getHotelName());
        // two rooms, two nights at 119.00 each
        assertEquals(2, offer.getRoomOffers().size());
        assertEquals(238.0, offer.getRoomOffers().get(0).getOffers().get(0).getTotalPriceCustomer().getGrossAmount(), 0.001);
        assertEquals("Cologne", response.getLocations().get(0).getLocationName());
    }

    @Test
    public void anUnknownPlaceIsTheServersFault() {
        // execute throws the server's fault as HRSException carrying its code, and the message
        // names the place that was not found.
        try {
            landscape.execute(avail("Atlantis", 1));
            fail();
        } catch (HRSException e) {
            assertEquals(Integer.valueOf(10102), e.getCode());
            assertTrue(e.getMessage().contains("Atlantis"));
        }
        // The use case calls the same landscape but returns the fault inside a CallResult instead
        // of throwing it; if the call had succeeded, the cast to Failure would fail the test with
        // a ClassCastException.
        CallResult<HRSResponse, HRSException> result = new PerformWebserviceRequestUseCase(landscape).execute(avail("Atlantis", 1));
        assertEquals(Integer.valueOf(10102), ((CallResult.Failure<HRSException>) result).getError().getCode());
    }

    @Test
    public void aBookingIsFoundByItsNumberAndCode() throws Exception {
        HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
        room.setOfferKey("2002-1");
        // The hotel and offer keys are ones the server knows, so the booking succeeds and returns
        // a process key and password.
        HRSHotelReservationCriterion criterion = new HRSHotelReservationCriterion("2002", "2027-05-10", "2027-05-12", Arrays.asList(room));
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setLastName("Berger");
        HRSHotelReservationRequest booking = new HRSHotelReservationRequest();
        booking.setReservationCriterion(criterion);
        booking.setOrderer(orderer);
        HRSHotelReservationResponse booked = (HRSHotelReservationResponse) landscape.execute(booking);

        // The key and password from the booking serve as the lookup credentials; the one room
        // detail found matches the one room booked.
        HRSHotelReservationInformationResponse found = (HRSHotelReservationInformationResponse) landscape.execute(new HRSHotelReservationInformationRequest(
                booked.getReservationProcessKey(), booked.getReservationProcessPassword()));
        assertEquals(booked.getReservationProcessKey(), found.getReservationProcessKey());
        assertEquals(1, found.getReservationInformationRoomDetails().size());
        try {
            // The same key with a different password is refused with a fault code of its own.
            landscape.execute(new HRSHotelReservationInformationRequest(booked.getReservationProcessKey(), "wrong"));
            fail();
        } catch (HRSException e) {
            assertEquals(Integer.valueOf(-6000), e.getCode());
        }
    }

    @Test
    public void theEnvelopeNamesTheOperationAndHidesJavaClassNames() throws Exception {
        HRSRequest request = avail("Berlin", 1);
        StringWriter xml = new StringWriter();
        // OperationNamer is applied through Simple XML's visitor strategy and gives the body
        // element the operation's name.
        new Persister(new VisitorStrategy(new HRSRequestData.OperationNamer("hotelAvail"))).write(request.createEnvelope(), xml);

        // The XML itself is the assertion message, so a failure shows what was written.
        assertTrue(xml.toString(), xml.toString().contains("<ns2:hotelAvail xmlns:ns2=\"com.garnolor.soap.hrs\">"));
        assertTrue(xml.toString().contains("<soap:Body>"));
        // Simple XML adds a class attribute where the runtime type differs from the declared one;
        // none may appear in the envelope.
        assertFalse(xml.toString(), xml.toString().contains("class="));
        // inline lists: one roomCriteria element per room, no wrapper
        assertTrue(xml.toString().contains("<roomCriteria>"));
    }

    @Test
    public void aRequestSentInTheBackgroundReachesItsReceiver() throws Exception {
        RemoteRequestHandler handler = new RemoteRequestHandler(landscape);
        // A one-element array lets the lambda record the code, since a captured local must be
        // effectively final.
        int[] resultCode = {0};
        // The receiver's handler posts to the main looper, so the result only arrives when that
        // looper is idled.
        HRSResultReceiver receiver = new HRSResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((code, data) -> resultCode[0] = code);
        long ticket = handler.sendRequest(avail("Munich", 1), receiver);
        // Polls for up to 100 rounds of 50 ms, five seconds in all, idling the main looper each
        // round so the posted result is delivered; a code of zero means nothing has arrived yet.
        for (int i = 0; i < 100 && resultCode[0] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, resultCode[0]);
        // The ticket from sendRequest identifies the stored result; Munich's first offer has hotel
        // key 3001.
        assertEquals("3001", ((HRSHotelAvailResponse) handler.getResult(ticket).getResponse()).getHotelAvailHotelOffers().get(0).getHotelKey());
    }

    @Test
    public void dealsComeOnePerNight() throws Exception {
        // the deal nights from tomorrow to two days later, the last date asked for included
        LocalDate from = LocalDate.now().plusDays(1);
        HRSHotelDealsResponse deals = (HRSHotelDealsResponse) landscape.execute(
                new HRSHotelDealsRequest("4001", from.toString(), from.plusDays(2).toString(), true, true, true));

        // Three nights come back as three deals in date order, the third dated two days after the
        // first.
        assertEquals(3, deals.getHotelDeals().size());
        assertEquals(from.plusDays(2).toString(), deals.getHotelDeals().get(2).getHotelDealDate());
        assertEquals(96.0, deals.getHotelDeals().get(0).getSingleRoomDeal().getRoomPriceCustomer().getGrossAmount(), 0.001);
    }
}
