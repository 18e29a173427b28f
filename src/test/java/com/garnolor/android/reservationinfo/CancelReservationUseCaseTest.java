/*
 * Follows one booking on a local SoapServer: it is booked, its information is read and shown in a
 * ReservationStatusView, it is cancelled through CancelReservationUseCase, and it is read again.
 * The same information request, built from the booking's process key and password, is sent before
 * and after cancelling, so both readings describe the same booking. The status view is built
 * directly from the application context, with no activity around it.
 */
package com.garnolor.android.reservationinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.reservationinfo.widget.ReservationStatusView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.CallResult;
import unnamed.ReservationMapper;
import unnamed.ReservationsRemoteAccess;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

@RunWith(RobolectricTestRunner.class)
public class CancelReservationUseCaseTest {
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theReservationShowsItsNumberAndCancellingCancelsItInTheStandIn() throws Exception {
        WebserviceOperationLandscape landscape = new WebserviceOperationLandscape(new SoapRetrofitService());
        HRSHotelReservationResponse booked = Bookings.book();
        HRSHotelReservationInformationRequest info = new HRSHotelReservationInformationRequest(booked.getReservationProcessKey(), booked.getReservationProcessPassword());
        // ReservationMapper turns the SOAP answer into the ReservationItem that both the view and
        // the use case take.
        ReservationItem item = new ReservationMapper().map((HRSHotelReservationInformationResponse) landscape.execute(info));
        ReservationStatusView status = new ReservationStatusView(RuntimeEnvironment.getApplication());
        status.setReservationItem(item);
        // setReservationItem fills processNumberView and statusView, which the test reads
        // directly.
        assertEquals(booked.getReservationProcessKey(), status.processNumberView.getText().toString());
        assertEquals("Booked", status.statusView.getText().toString());

        // ReservationsRemoteAccess wraps the same landscape, so the cancel request goes to the
        // same server.
        CancelReservationUseCase cancel = new CancelReservationUseCase(new ReservationsRemoteAccess(landscape));
        assertTrue(cancel.execute(item) instanceof CallResult.Success);
        // Cancelling does not change the item held here, so the status is read from the server
        // again to see the change.
        status.setReservationItem(new ReservationMapper().map((HRSHotelReservationInformationResponse) landscape.execute(info)));
        assertEquals("Cancelled", status.statusView.getText().toString());
        // a second cancellation is refused by the service
        assertTrue(cancel.execute(item) instanceof CallResult.Failure);
    }
}
