package com.garnolor.android.myhrs.myreservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.myhrs.MyHrsSyncService;
import com.garnolor.android.reservationinfo.HotelReviewActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.FavoritesStore;
import unnamed.Injectable;
import unnamed.MyHrsAccountManager;
import unnamed.ProfileStore;
import unnamed.ReservationStore;
import unnamed.SoapEndpointProvider;
import unnamed.SyncManager;
import unnamed.WebserviceOperationLandscape;

/** The bookings list after the login and the sync shows the bookings of the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyHrsReservationsScreenTest {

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
    public void theSyncedBookingIsListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Injectable graph = AppComponentProvider.instance.getComponent();
        graph.put(Context.class, app);
        AppContextHolder.context = app;
        MyHrsAccountManager accountManager = new MyHrsAccountManager(app);
        graph.put(MyHrsAccountManager.class, accountManager);
        graph.put(FavoritesStore.class, new FavoritesStore(app, accountManager));
        graph.put(ProfileStore.class, new ProfileStore(app, accountManager));
        graph.put(ReservationStore.class, new ReservationStore(app, accountManager));
        graph.put(SyncManager.class, new SyncManager(app));
        assertTrue(accountManager.login("anna@example.org", "secret1"));
        HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
        room.setOfferKey("2002-1");
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setLastName("Berger");
        HRSHotelReservationRequest booking = accountManager.authorize(new HRSHotelReservationRequest());
        booking.setReservationCriterion(new HRSHotelReservationCriterion("2002", "2027-05-10", "2027-05-12", Arrays.asList(room)));
        booking.setOrderer(orderer);
        graph.get(WebserviceOperationLandscape.class).execute(booking);
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent("com.garnolor.android.intent.action.SYNC_MY_HRS"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyHrsReservationsFragment.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(R.id.reservations_list);
        HotelReviewActivityTest.awaitMain(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // the time of the last sync, the title of the current bookings, the booking
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hotel Alexanderplatz", ((TextView) list.getChildAt(2).findViewById(R.id.reservation_hotel_name)).getText().toString());
    }
}
