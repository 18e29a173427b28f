/*
 * Exercises the myHRS account flows against a SoapServer that is started once, with the endpoint
 * set once for the class. Before each test, freshAccount starts the app and puts into the
 * component graph a new MyHrsAccountManager and the stores and managers built on it, so no test
 * sees another's account state. The login helper runs MyHrsLoginAsyncTaskFragment.performOperation
 * directly with hand-set fields, and the sync helper calls MyHrsSyncService.onHandleWork on the
 * test thread. The contents of MyHrsContentProvider are then read through the content resolver.
 * Every test that logs in successfully ends by logging out.
 */
package com.garnolor.android.myhrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.myhrs.relogin.MyHrsReloginUseCase;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.myhrs.account.login.MyHrsLoginAsyncTaskFragment;
import com.garnolor.android.myhrs.myprofiles.EditProfilePresentationModel;
import com.garnolor.android.myhrs.myprofiles.MyProfilesSaveWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelFavoriteSaveRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import kotlin.Unit;
import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.CallResult;
import unnamed.FavoritesStore;
import unnamed.Injectable;
import unnamed.MyHrsAccountManager;
import unnamed.MyHrsProfilesManager;
import unnamed.ProfileStore;
import unnamed.ReservationStore;
import unnamed.SoapEndpointProvider;
import unnamed.SyncManager;
import unnamed.WebserviceOperationLandscape;

/** The myHRS account against the web service stand-in: login, the sync into MyHrsContentProvider, logout. */
@RunWith(RobolectricTestRunner.class)
public class MyHrsAccountTest {

    private static SoapServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in every freshAccount, so each test gets its own instance.
     */
    private MyHrsAccountManager accountManager;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        // Unlike the other classes, the endpoint is set only here, once for all tests.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshAccount() {
        FromLauncher.startApp();
        Injectable graph = AppComponentProvider.instance.getComponent();
        graph.put(Context.class, app);
        AppContextHolder.context = app;
        // The account manager is created before the stores because each of them takes it in its
        // constructor.
        accountManager = new MyHrsAccountManager(app);
        graph.put(MyHrsAccountManager.class, accountManager);
        // the graph keeps one instance per class: the account's users get this test's
        graph.put(FavoritesStore.class, new FavoritesStore(app, accountManager));
        // Held in a local so that the graph's ProfileStore and the one inside MyHrsProfilesManager
        // are the same instance.
        ProfileStore profileStore = new ProfileStore(app, accountManager);
        graph.put(ProfileStore.class, profileStore);
        graph.put(ReservationStore.class, new ReservationStore(app, accountManager));
        graph.put(MyHrsProfilesManager.class, new MyHrsProfilesManager(app, accountManager, profileStore));
        graph.put(SyncManager.class, new SyncManager(app));
    }

    private int rows(android.net.Uri uri) {
        // The cursor is closed by the try-with-resources block; null projection and selection
        // query every row.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private void sync(String action) {
        // onHandleWork is called directly on the test thread, so the sync has finished when this
        // method returns.
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent(action));
    }

    private MyHrsLoginAsyncTaskFragment.LoginResult login(String user, String password) {
        MyHrsLoginAsyncTaskFragment task = new MyHrsLoginAsyncTaskFragment();
        // Fields are assigned by hand instead of being injected, and performOperation runs
        // synchronously without the fragment being attached.
        task.myHrsAccountManager = accountManager;
        task.appCtx = app;
        MyHrsLoginAsyncTaskFragment.LoginParams params = new MyHrsLoginAsyncTaskFragment.LoginParams();
        params.username = user;
        params.password = password;
        return task.performOperation(params);
    }

    @Test
    public void aWrongPasswordIsTheLoginError() {
        MyHrsLoginAsyncTaskFragment.LoginResult result = login("anna@example.org", "wrong");
        assertFalse(result.success);
        // Boxed so that assertEquals compares objects with the Integer code the error returns.
        assertEquals(Integer.valueOf(-7000), result.error.getCode());
        assertFalse(accountManager.isLoggedIn());
    }

    @Test
    public void aSavedBookingProfileIsStoredInTheWebServiceAndSynced() {
        assertTrue(login("ben@example.org", "secret2").success);
        MyProfilesSaveWorkerFragment worker = new MyProfilesSaveWorkerFragment();
        // This is the MyHrsProfilesManager freshAccount put into the graph, built on this test's
        // account manager and profile store.
        worker.myHrsProfilesManager = AppComponentProvider.instance.getComponent().get(MyHrsProfilesManager.class);
        MyHrsReservationProfile profile = new MyHrsReservationProfile();
        profile.profileName = "Business trips";
        profile.ordererLastName = "Kraus";
        profile.ordererEmail = "ben@example.org";

        // The worker is expected to return 0, and the saved profile is then read back through the
        // provider's PROFILES_URI.
        assertEquals(Integer.valueOf(0), worker.performOperation(profile));
        try (Cursor cursor = app.getContentResolver().query(MyHrsContentProvider.PROFILES_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Business trips", cursor.getString(cursor.getColumnIndexOrThrow("profile_name")));
            assertEquals("ben@example.org", cursor.getString(cursor.getColumnIndexOrThrow("orderer_email")));
        }
        accountManager.logout();
    }

    /** The relogin after an expired session, whose result ReloginDialogFragment reads as CallResult<Unit, HRSException>. */
    @Test
    public void reloginWithTheAccountsPassword() {
        assertTrue(login("anna@example.org", "secret1").success);
        MyHrsReloginUseCase relogin = new MyHrsReloginUseCase(accountManager);
        CallResult<Unit, HRSException> wrong = relogin.execute("wrong");
        // If the relogin succeeded, the cast to Failure would throw ClassCastException instead of
        // failing the assertion.
        assertEquals(Integer.valueOf(-7000), ((CallResult.Failure<HRSException>) wrong).getError().getCode());
        assertTrue(relogin.execute("secret1") instanceof CallResult.Success);
        accountManager.logout();
    }

    /** The changes reach the listener of setPropertyListener, not only that of setPropertyListener2. */
    @Test
    public void editProfileChangesReachThePresentationModelsListener() {
        EditProfilePresentationModel model = new EditProfilePresentationModel();
        java.util.List<String> changed = new java.util.ArrayList<>();
        // Records each property name the model reports.
        model.setPropertyListener(changed::add);
        model.setShowingProgress(true);
        // Exactly one change, named showingProgress, is expected from one setter call.
        assertEquals(java.util.Collections.singletonList("showingProgress"), changed);
    }

    @Test
    public void theSyncFillsTheProviderAndLogoutEmptiesIt() throws Exception {
        assertTrue(login("anna@example.org", "secret1").success);
        assertEquals("Anna", accountManager.getProfile().getFirstName());
        WebserviceOperationLandscape landscape = AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class);
        // Passed through accountManager.authorize before it is executed, so the favorite is saved
        // for the account that just logged in.
        landscape.execute(accountManager.authorize(new HRSMyHRSHotelFavoriteSaveRequest("1001", true)));
        HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
        room.setOfferKey("2002-1");
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setLastName("Berger");
        HRSHotelReservationRequest booking = accountManager.authorize(new HRSHotelReservationRequest());
        // The stay runs from 2027-05-10 to 2027-05-12; the sync below is expected to return the
        // second date as the departure date.
        booking.setReservationCriterion(new HRSHotelReservationCriterion("2002", "2027-05-10", "2027-05-12", Arrays.asList(room)));
        booking.setOrderer(orderer);
        landscape.execute(booking);

        sync("com.garnolor.android.intent.action.SYNC_MY_HRS");
        try (Cursor cursor = app.getContentResolver().query(MyHrsContentProvider.FAVORITES_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The favorite saved under hotel key 1001 comes back from the sync with its hotel
            // name.
            assertEquals("Hotel Am Dom", cursor.getString(cursor.getColumnIndexOrThrow("hotel_name")));
        }
        try (Cursor cursor = app.getContentResolver().query(MyHrsContentProvider.RESERVATIONS_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("2002", cursor.getString(cursor.getColumnIndexOrThrow("hotel_key")));
            assertEquals("2027-05-12", cursor.getString(cursor.getColumnIndexOrThrow("departure_date")));
        }

        accountManager.logout();
        assertFalse(accountManager.isLoggedIn());
        // Only after the CLEAR action has run are both tables checked for zero rows; the logout
        // alone is not asserted to empty them.
        sync("com.garnolor.android.intent.action.CLEAR_MY_HRS");
        assertEquals(0, rows(MyHrsContentProvider.FAVORITES_URI));
        assertEquals(0, rows(MyHrsContentProvider.RESERVATIONS_URI));
    }

    /** An expired session is dropped from the device; the logout still forgets the account. */
    @Test
    public void logoutAfterAnExpiredSessionForgetsTheAccount() {
        assertTrue(login("anna@example.org", "secret1").success);
        // The session is invalidated first, so logout runs without a valid session and must still
        // clear the username, the password and the profile.
        accountManager.invalidateSession();
        accountManager.logout();
        assertEquals(null, accountManager.getUsername());
        assertEquals(null, accountManager.getPassword());
        assertEquals(null, accountManager.getProfile());
    }
}
