/*
 * Exercises the SDK's static core the way a host app does, under Robolectric, against a local
 * server that records registrations, person updates and event bodies and serves overlays, banners
 * and one PNG file. D360SdkCore keeps its state in static fields, so setUp clears the application
 * context and sets the API key. tearDown uses reflection to empty the plugin list and drop the
 * LocalBroadcastManager and D360SharedPreferences singletons, which would otherwise carry one
 * test's application and receivers into the next. The server's URL is published in the
 * d360.api.url system property before each test and cleared after it. Queued requests are sent by
 * calling D360RequestService's non-public onHandleIntent through reflection, and asynchronous
 * results are awaited by polling.
 */
package de.d360.android.sdk.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.d360.android.sdk.plugin.adid.AdidPlugin;
import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.crm.PersonUpdater;
import de.d360.android.sdk.v2.net.CrmRequest;
import de.d360.android.sdk.v2.net.CrmResponse;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.parsers.ActionsParser;
import de.d360.android.sdk.v2.push.D360GcmListenerService;
import de.d360.android.sdk.v2.sdk.events.EventsPack;
import de.d360.android.sdk.v2.sdk.requestModel.EventModel;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.d360.D360Server;

/** The example caller of the d360 SDK: a host app starts it against the stand-in CRM/event and banner server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D360SdkCoreTest {

    /**
     * Decoded once with flag 0, Base64.DEFAULT, and served by every test's server as ovl.png for
     * overlay and banner images.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    private D360Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new D360Server().start();
        server.putFile("ovl.png", PNG);
        System.setProperty("d360.api.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The static context outlives the previous test, so it is cleared so each init starts from
        // none.
        D360SdkCore.applicationContext = null;
        // The key is placed on the static field directly, and the D360ConfigContext objects in the
        // tests carry none.
        D360SdkCore.apiKey = "key-ab12-34";
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("d360.api.url");
        // the plugin added and the receivers it registered stay with the process: drop them
        Field plugins = D360SdkCore.class.getDeclaredField("sdkPlugins");
        plugins.setAccessible(true);
        ((List<?>) plugins.get(null)).clear();
        // mInstance is the manager's static singleton, and nulling it makes the next getInstance
        // build a manager with no registered receivers.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // the preferences instance keeps this test's application (its registration): drop it
        Field preferences = D360SharedPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        // The next getInstance then builds a new preferences object for the current test's
        // application.
        preferences.set(null, null);
    }

    @Test
    public void initRegistersThenQueuedEventsAndActionsWork() throws Exception {
        // the host app adds the ad-id plugin and hands in its deeplink handler and advertising id
        String[] deeplink = new String[1];
        D360ConfigContext config = new D360ConfigContext();
        // A lambda can only capture effectively final locals, so the callback stores the target in
        // a one-element array that the assertions read later.
        config.setDeeplinkCallback(target -> deeplink[0] = target);
        config.setAdvertisementId("ad-7");
        // The plugin joins the static list that tearDown empties, so it must be added again in any
        // test that needs it.
        D360SdkCore.addPlugin(new AdidPlugin());
        D360SdkCore.init(app, config);
        // Registration completes asynchronously, and the ids asserted next are read only once it
        // has.
        waitFor(() -> D360SdkCore.getCrmRegistrationService().isRegistered());
        assertEquals(1, server.getRegistrations().size());
        assertEquals("ai-1", D360Sdk.getAppInstanceId());
        assertEquals("dev-1", D360Sdk.getDeviceId());

        // a CRM record update reaches the server
        PersonUpdater person = new PersonUpdater();
        person.setMail("guest@example.org");
        // true means the update was accepted, and the server records the request starting with the
        // person's path per-1.
        assertTrue(person.sendUpdateRequest());
        assertTrue(server.getUpdates().get(0).startsWith("persons/per-1 "));

        // an event put on the queue reaches the server
        D360Events.getInstance().sdkSessionStart();
        // The queued session-start event leaves only when the request service handles an
        // events:send intent, run here by hand.
        runRequestService(new Intent().putExtra("action", "events:send"));
        assertTrue(server.getEvents().toString().contains("sdk_SessionStart"));

        // a push with a show-notification action posts the notification while the app is in the background;
        // its display-banner action queues the server's banner for the next start
        server.putBanner("home", "{\"status\":\"ok\",\"campaign_id\":\"c1\",\"image_url\":\"" + server.url()
                + "/files/ovl.png\",\"click_url\":\"https://example.org/\"}");
        Bundle push = new Bundle();
        push.putString("d360", "true");
        push.putString("senderId", "s-1");
        push.putString("version", "2");
        push.putString("actions", "[{\"action\":\"showNotification\",\"assetType\":\"notification\",\"assetId\":\"n1\","
                + "\"subject\":\"Tonight\",\"message\":\"A room for you\",\"assetAction\":\"openDeeplink\",\"assetValue\":\"hrs://hotel/7\"},"
                + "{\"action\":\"displayBanner\",\"assetType\":\"banner\",\"assetId\":\"b1\",\"when\":\"nextStart\",\"banner.source\":\"miyuki\","
                + "\"banner.external.campaign.url\":\"" + server.url() + "/banners/home?lang={LANGUAGE}\"}]");
        // Robolectric's package manager has no launcher activity by default, so one is registered
        // with a MAIN/LAUNCHER filter for a lookup of the app's launch activity to find.
        ComponentName launcher = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // The listener starts services for the push rather than running its actions itself. The
        // loop below skips started intents until one whose actions extra contains
        // showNotification, and String.valueOf turns a missing extra into "null", which is
        // skipped.
        Robolectric.buildService(D360GcmListenerService.class).create().get().onMessageReceived("sender", push);
        Intent parse = shadowOf(app).getNextStartedService();
        while (!String.valueOf(parse.getStringExtra("actions")).contains("showNotification")) {
            parse = shadowOf(app).getNextStartedService();
        }
        runRequestService(parse);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 101, and its title in extras is the push's subject.
        assertEquals("Tonight", shadowOf(notifications).getNotification(101).extras.getString("android.title"));

        // the notification tapped opens the app: its deeplink goes to the app, the plugins hear of the open
        D360SdkCore.setLaunchIntent(shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntent());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        D360SdkCore.onActivityResume(activity);
        assertEquals("hrs://hotel/7", deeplink[0]);

        // the window in focus shows the queued banner
        D360SdkCore.onWindowFocusChanged(activity, true);
        ActivityController<D360DisplayOverlayActivity> queued = Robolectric.buildActivity(D360DisplayOverlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) queued.get().findViewById(android.R.id.content)).getChildAt(0);
        // Each poll idles the main looper before checking, so posted callbacks that add the image
        // view get to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return root.getChildCount() > 0;
        });
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        queued.get().finish();
        queued.pause().stop().destroy();

        // with the app in front, a display-overlay action downloads its image and opens the overlay
        server.putOverlay("o1", "{\"dedicatedImage\":\"" + server.url() + "/files/ovl.png\",\"backgroundColor\":\"#000000\"}");
        JSONObject overlay = new JSONObject().put("action", "displayOverlay").put("assetId", "o1").put("overlayId", "o1")
                .put("campaignStepId", "cs1").put("assetUrl", server.url() + "/overlays/o1");
        // true means the action group ran, and the push source is passed as its context.
        assertTrue(ActionsParser.execute(new JSONArray().put(overlay), new JSONObject().put("source", "push")));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(D360DisplayOverlayActivity.class.getName(), shown.getComponent().getClassName());
        D360DisplayOverlayActivity overlayActivity = Robolectric.buildActivity(D360DisplayOverlayActivity.class, shown).setup().get();
        assertTrue(D360Sdk.isOverlayVisible());
        assertFalse(overlayActivity.isFinishing());

        // a debug event action lets the group go on to the config updates
        assertTrue(ActionsParser.execute(new JSONArray("[{\"action\":\"sendDebugEvent\"},{\"action\":\"updateBusinessSessionConfig\","
                + "\"params\":{\"sessionTimeSeconds\":600,\"eventNamesProlongingSession\":[\"app_AppOpened\"]}},"
                + "{\"action\":\"updateEventsPackConfig\",\"params\":{\"packSize\":5,\"packTimeoutSeconds\":60,\"enabled\":false,"
                + "\"forcedEventNames\":[\"app_AppOpened\"]}}]"), new JSONObject()));
        // 600 comes from sessionTimeSeconds and 5 from packSize in the actions just executed.
        assertEquals(600, D360SdkCore.getD360SharedPreferences().getSessionSecondInterval());
        assertEquals(5, D360Events.getInstance().getPackSizeLimit());

        // a full events pack goes to the server
        EventsPack.getInstance().setUri(server.url() + "/events");
        EventsPack.getInstance().setEventsPackSize(1);
        EventsPack.getInstance().addEvent(new EventModel(new JSONObject().put("meta", new JSONObject().put("name", "packed"))));
        runRequestService(new Intent().putExtra("action", "events:send"));
        assertTrue(server.getEvents().toString().contains("packed"));
        // the ad-id plugin's report and the debug event reached the server too
        assertTrue(server.getEvents().toString().contains("\"advertisingId\":\"ad-7\""));
        // dbg_SdkValuesList is the event the sendDebugEvent action produced.
        assertTrue(server.getEvents().toString().contains("dbg_SdkValuesList"));

        // disabling tracking stores that events may not be tracked
        D360SdkCore.disableTracking(true);
        assertFalse(D360SdkCore.getD360SharedPreferences().getCanTrackCustomerEvents());
    }

    @Test
    public void overlayShownStaysWhenItsActivityIsRecreated() throws Exception {
        // The static overlay field is cleared so this test starts with no overlay set.
        D360SdkCore.ovlInstance = null;
        D360SdkCore.init(app, new D360ConfigContext());
        waitFor(() -> D360SdkCore.getCrmRegistrationService().isRegistered());
        // A resumed activity puts the app in front, which the displayOverlay action needs to start
        // the overlay activity.
        D360SdkCore.onActivityResume(Robolectric.buildActivity(Activity.class).setup().get());
        // an overlay definition without a background colour
        server.putOverlay("o2", "{\"dedicatedImage\":\"" + server.url() + "/files/ovl.png\"}");
        JSONObject overlay = new JSONObject().put("action", "displayOverlay").put("assetId", "o2").put("overlayId", "o2")
                .put("campaignStepId", "cs2").put("assetUrl", server.url() + "/overlays/o2");
        assertTrue(ActionsParser.execute(new JSONArray().put(overlay), new JSONObject().put("source", "push")));
        ActivityController<D360DisplayOverlayActivity> shown = Robolectric.buildActivity(D360DisplayOverlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // a turn of the device recreates the activity: it shows the same overlay again
        shown.recreate();
        assertFalse(shown.get().isFinishing());
        assertTrue(D360Sdk.isOverlayVisible());
        shown.get().finish();
        shown.pause().stop().destroy();
    }

    @Test
    public void eachOverlayClickedOpensItsOwnDeeplink() throws Exception {
        String[] deeplink = new String[1];
        D360ConfigContext config = new D360ConfigContext();
        config.setDeeplinkCallback(target -> deeplink[0] = target);
        D360SdkCore.ovlInstance = null;
        D360SdkCore.init(app, config);
        waitFor(() -> D360SdkCore.getCrmRegistrationService().isRegistered());
        D360SdkCore.onActivityResume(Robolectric.buildActivity(Activity.class).setup().get());
        // two overlays whose click opens a deeplink, one after the other, each shown and clicked
        for (String id : new String[] {"o3", "o4"}) {
            server.putOverlay(id, "{\"dedicatedImage\":\"" + server.url() + "/files/ovl.png\","
                    + "\"events\":{\"click\":{\"action\":\"openDeeplink\",\"value\":\"hrs://hotel/" + id + "\"}}}");
            JSONObject overlay = new JSONObject().put("action", "displayOverlay").put("assetId", id).put("overlayId", id)
                    .put("campaignStepId", "cs-" + id).put("assetUrl", server.url() + "/overlays/" + id);
            assertTrue(ActionsParser.execute(new JSONArray().put(overlay), new JSONObject().put("source", "push")));
            ActivityController<D360DisplayOverlayActivity> shown = Robolectric.buildActivity(D360DisplayOverlayActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
            shown.pause().stop().destroy();
            assertEquals("hrs://hotel/" + id, deeplink[0]);
        }
        // Clears the instance left current after the last overlay, so a later test does not
        // inherit it.
        D360SdkCore.resetCurrentInstance();
    }

    @Test
    public void eventsPackLeavesOutAnEventWithoutMetaAndSendsTheOthers() throws Exception {
        D360SdkCore.init(app, new D360ConfigContext());
        waitFor(() -> D360SdkCore.getCrmRegistrationService().isRegistered());
        // the queue's table outlives the test before: start from an empty one
        QueueMessageDataSource.getInstance().cleanTable();
        // The first body has no meta object and only packed is asserted, so the metaless entry
        // must not stop the send.
        D360SdkCore.getQueue().addToHttpQueue(server.url() + "/events", "POST", "{\"name\":\"metaless\"}", 0);
        D360SdkCore.getQueue().addToHttpQueue(server.url() + "/events", "POST", "{\"meta\":{\"name\":\"packed\"}}", 0);
        runRequestService(new Intent().putExtra("action", "events:send"));
        assertTrue(server.getEvents().toString().contains("packed"));
    }

    @Test
    public void requestToAnInvalidAddressAnswersWithoutConnection() {
        // An unparsable URL comes back as a response with status -1 instead of an exception.
        assertEquals(-1, new CrmRequest("not a url", "GET", null, 0).execute().getStatusCode());
    }

    @Test
    public void busyServerRetryAfterDateGivesItsDelayInSeconds() {
        CrmResponse response = new CrmResponse();
        response.setStatusCode(503);
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Date", Collections.singletonList("Sat, 19 Dec 2026 01:00:00 GMT"));
        headers.put("Retry-After", Collections.singletonList("Sat, 19 Dec 2026 01:02:00 GMT"));
        response.setHeaders(headers);
        // The two header times are 120 seconds apart, so with a 503 and a date-form Retry-After
        // the delay counts from the Date header, not the device clock.
        assertEquals(120, response.getRetryAfter());
    }

    /**
     * onHandleIntent is not public, so it is invoked by reflection on the test thread, and the
     * requests are sent before this returns.
     */
    private void runRequestService(Intent intent) throws Exception {
        D360RequestService service = Robolectric.buildService(D360RequestService.class).create().get();
        Method handle = D360RequestService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
     * fails the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
