/*
 * Runs the SDK's API interfaces against a local VelsarelServer that each test starts and stops.
 * The network object comes from the SdkCore singleton and is shared by all tests, so setUp points
 * it at the new server and clears the session. Every request goes through call, which blocks on
 * the Observable and rewraps any failure with CNIException.wrap. Tests can therefore catch
 * CNIException and inspect its reason and code. Most tests sign up first; signUp stores the
 * returned session on the network for the calls that follow.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.velsarel.payment.service.ReportStatsIntentService;
import com.velsarel.sdk.exceptions.CNIErrorCode;
import com.velsarel.sdk.exceptions.CNIException;
import com.velsarel.sdk.model.CNICreditCardData;
import com.velsarel.sdk.network.api.internal.CNICreditCardsApi;
import com.velsarel.sdk.network.api.internal.CNINotificationsApi;
import com.velsarel.sdk.network.api.internal.CNIPreferencesApi;
import com.velsarel.sdk.network.api.internal.CNIReservationApi;
import com.velsarel.sdk.network.api.internal.CNISnitchApi;
import com.velsarel.sdk.network.api.internal.CNIUserApi;
import com.velsarel.sdk.network.requests.CNIRequestCreditCard;
import com.velsarel.sdk.network.requests.CNIRequestDeleteNotifications;
import com.velsarel.sdk.network.requests.CNIRequestPreferences;
import com.velsarel.sdk.network.requests.CNIRequestSignIn;
import com.velsarel.sdk.network.requests.CNIRequestSignUp;
import com.velsarel.sdk.network.responses.CNIResponseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.mime.TypedString;
import rx.Observable;
import stubs.velsarel.VelsarelServer;
import unnamed.SdkCore;

/** The SDK's REST interfaces against the stand-in backend, with CNIException's error mapping. */
@RunWith(RobolectricTestRunner.class)
public class VelsarelSdkTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so no server state carries between tests.
     */
    private VelsarelServer server;
    private SdkCore.Network network;

    @Before
    public void setUp() throws Exception {
        server = new VelsarelServer().start();
        network = SdkCore.getInstance().getServices().getNetwork();
        network.setEndpoint(server.url());
        // Clears any session left on the shared network by an earlier test.
        network.setSession(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T call(Observable<T> observable) {
        try {
            // single() needs exactly one emitted item, and toBlocking() makes the call wait for
            // it.
            return observable.toBlocking().single();
        } catch (Throwable e) {
            // Catches any Throwable so every failure reaches the test as a CNIException.
            throw CNIException.wrap(e);
        }
    }

    private void signUp(String email) {
        CNIResponseUser user = call(network.create(CNIUserApi.class).signUp(CNIRequestSignUp.create(email, "secret", "Ann", "Guest"), "en"));
        // Later calls in the test use this session.
        network.setSession(user.getSession());
    }

    @Test
    public void signUpSignInAndCardsGoThroughTheBackend() {
        signUp("ann@guest.test");
        assertEquals("Ann", call(network.create(CNIUserApi.class).getUser()).getUser().getFirstName());

        CNICreditCardsApi cards = network.create(CNICreditCardsApi.class);
        String id = call(cards.saveNewCreditCard(new CNIRequestCreditCard(new CNICreditCardData.Builder()
                .setLastFour("4242").setBrand("visa").setUseCase("PRIVATE").build()))).getCreditCard().getId();
        assertEquals("4242", call(cards.getCreditCardsForUser()).getCreditCards().get(0).getLastFour());
        assertEquals("ok", call(cards.removeCreditCard(id)).getStatus());
        // Checks the server's own record, not only the response status.
        assertTrue(server.creditCards("ann@guest.test").isEmpty());

        // With the session cleared, this sign-in only succeeds because the server kept the
        // credentials from signUp.
        network.setSession(null);
        assertEquals("Ann", call(network.create(CNIUserApi.class).signIn(CNIRequestSignIn.create("ann@guest.test", "secret"), null)).getUser().getFirstName());
    }

    @Test
    public void errorsAreMappedToCodesAndReasons() {
        signUp("bob@guest.test");
        try {
            // The account exists but the password differs, which maps to UNAUTHORIZED with the
            // wrong-password code and message.
            call(network.create(CNIUserApi.class).signIn(CNIRequestSignIn.create("bob@guest.test", "wrong"), null));
            // Reached only if no exception was thrown.
            fail();
        } catch (CNIException e) {
            assertSame(CNIException.ErrorReason.UNAUTHORIZED, e.getReason());
            assertEquals(CNIErrorCode.CNISDK_ERROR_WRONG_PASSWORD, e.getCode());
            assertEquals("The password is wrong", e.getMessage());
        }
        try {
            // Signing up again with the same email maps to SERVER_ERROR with the email-taken code.
            call(network.create(CNIUserApi.class).signUp(CNIRequestSignUp.create("bob@guest.test", "x", "B", "G"), null));
            fail();
        } catch (CNIException e) {
            assertSame(CNIException.ErrorReason.SERVER_ERROR, e.getReason());
            assertEquals(CNIErrorCode.CNISDK_ERROR_EMAIL_TAKEN, e.getCode());
        }
        // With the server stopped, the next request fails to connect and maps to
        // NETWORK_UNAVAILABLE.
        server.stop();
        try {
            call(network.create(CNIUserApi.class).getUser());
            fail();
        } catch (CNIException e) {
            assertSame(CNIException.ErrorReason.NETWORK_UNAVAILABLE, e.getReason());
        }
    }

    @Test
    public void deleteWithBodyAndRawLogResponse() {
        signUp("cy@guest.test");
        server.addNotification("cy@guest.test", "Welcome");
        CNINotificationsApi notifications = network.create(CNINotificationsApi.class);
        String id = call(notifications.getNotifications()).getNotifications().get(0).getId();
        CNIRequestDeleteNotifications delete = new CNIRequestDeleteNotifications();
        // The ids are set on the public field; the request object carries them to the delete call.
        delete.notificationsIds = Collections.singletonList(id);
        call(notifications.deleteNotifications(delete));
        // This overload takes a limit of 10 with the other two arguments null.
        assertTrue(call(notifications.getNotifications(10, null, null)).getNotifications().isEmpty());

        // The raw "[]" body is sent as given, and the server records it verbatim as its first log
        // entry.
        assertEquals(200, call(network.create(CNISnitchApi.class).log("key", "secret", new TypedString("[]"))).getStatus());
        assertEquals("[]", server.logs.get(0));
    }

    @Test
    public void reportStatsServicePostsTheInfo() throws Exception {
        signUp("di@guest.test");
        ReportStatsIntentService service = Robolectric.buildService(ReportStatsIntentService.class).create().get();
        // onHandleWork is called directly instead of enqueueing work.
        service.onHandleWork(new Intent().putExtra("info", "opened"));
        // Polls for up to 100 rounds of 20 ms, about 2 seconds, and stops as soon as the server
        // records a stat. Idling the main looper lets posted callbacks run.
        for (int i = 0; i < 100 && server.stats.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The "info" extra arrives as a one-field JSON object.
        assertEquals("{\"info\":\"opened\"}", server.stats.get(0));
    }

    @Test
    public void reportStatsServiceOfflineLogsInsteadOfCrashing() throws Exception {
        // Stopped before the service runs, so its request cannot connect.
        server.stop();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Collects exceptions that reach this thread's handler instead of letting them end the
        // run.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Robolectric.buildService(ReportStatsIntentService.class).create().get().onHandleWork(new Intent().putExtra("info", "opened"));
            // Ends on the first crash, the first log entry under the tag, or after about 2
            // seconds.
            for (int i = 0; i < 100 && crashes.isEmpty() && ShadowLog.getLogsForTag("ReportStatsIntentService").isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Restores the earlier handler even if the test fails, so later tests keep the normal
            // behaviour.
            main.setUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.isEmpty());
        // Exactly one log line shows the failure was logged once rather than thrown.
        assertEquals(1, ShadowLog.getLogsForTag("ReportStatsIntentService").size());
    }

    @Test
    public void preferencesAndReservationsWithBodilessPutAndPatch() {
        signUp("ed@guest.test");
        CNIPreferencesApi preferences = network.create(CNIPreferencesApi.class);
        assertTrue(call(preferences.selectPreference("p3")).isSelected());
        CNIRequestPreferences all = new CNIRequestPreferences();
        all.preferencesIds = Arrays.asList("p1", "p2");
        // The two ids give two entries back.
        assertEquals(2, call(preferences.selectAll(all)).size());
        int selected = 0;
        for (com.velsarel.sdk.model.CNIPreference preference : call(preferences.getUserSelectedPreferences()).getPreferences()) {
            selected += preference.isSelected() ? 1 : 0;
        }
        // p3 plus p1 and p2 make 3, so selections made one by one and in bulk add up.
        assertEquals(3, selected);

        CNIReservationApi reservations = network.create(CNIReservationApi.class);
        String id = call(reservations.findReservation("CONF1", "1", "guest")).getReservation().getId();
        call(reservations.mobileCheckin(id));
        // The bill returned for the found reservation carries the same number, CONF1.
        assertEquals("CONF1", call(reservations.getMasterBill(id)).getReservationNumber());
    }
}
