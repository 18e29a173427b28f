/*
 * Drives the SDK as a host app would, under Robolectric, against a local HTTP server that each
 * test starts first and stops in its finally block. Each test starts the SDK through SdkCore.init
 * with options, the server's URL and a Rules set. It then fetches services such as EventTracker
 * and EventQueue from SdkContainer by name, and advances the main looper or runs started services
 * by hand so queued work finishes. Results that reach the server later are awaited by polling its
 * recorded events up to 100 times at 50 ms. SdkCore is one shared instance, so each server test
 * calls shutdown before leaving, even on failure.
 */
package com.zenleren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.http.NetworkStateReceiver;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;
import com.zenleren.sdk.tracking.d360.overlay.D360OverlayActivity;
import com.zenleren.sdk.tracking.d360.rules.predicate.ComparatorPredicate;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubs.d360.D360Server;
import unnamed.EventQueue;
import unnamed.EventTracker;
import unnamed.InAppMessage;
import unnamed.InAppServiceDelegate;
import unnamed.InboxRecord;
import unnamed.Rules;
import unnamed.SdkContainer;

/** The example caller of the zenleren SDK: a host app starts it against the d360 stand-in; inbox messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZenlerenSdkTest {

    @Test
    public void hostAppStartsSdkThatTracksActivitiesSessionsAndRulesShowsOverlayAndFetchesInbox() throws Exception {
        // The server starts before the try so the finally block can stop it whatever fails inside.
        D360Server server = new D360Server().start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // an empty app key leaves the SDK disabled
            SdkCore.getInstance().init(app, new D360Options("", "key-1"), server.url(), new Rules());
            // The same SdkCore instance is initialised again below with a real key, so this
            // disabled start must leave it free to be started over.
            assertFalse(SdkContainer.getInstance().isInitialized());

            // a rule: a booking of fewer than 3 nights brings the overlay offer the server holds
            server.putOverlay("z1", "{\"overlayId\":\"z1\",\"t\":\"html\",\"d\":{\"content\":\"<p>Stay longer</p>\"}}");
            // Arguments come as (expected, event), and the event arrives as a JSONObject or the
            // cast throws. For the 2-night booking below, Integer.compare(3, 2) is 1, the positive
            // result GREATER must accept for the overlay to appear. optInt yields 0 for an event
            // without nights, which also compares as 1.
            Comparator<Object> nights = (expected, event) -> Integer.compare((Integer) expected, ((JSONObject) event).optInt("nights"));
            // The action's p value z1 is the overlay id stored on the server just above, and the
            // rule fires only for events named booking.
            Rules rules = new Rules().add(new Rules.Rule("booking", ComparatorPredicate.create(3, nights,
                    ComparatorPredicate.Criterion.GREATER), Action.fromJsonString("{\"n\":\"overlay\",\"p\":\"z1\"}")));
            D360Options options = new D360Options("app-1", "key-1").setLoggerSeverity(D360LoggerSeverity.WARNING);
            // Both flags are set explicitly: the second test turns on sessions alone and gets no
            // activity event, so events tracking is off unless set.
            options.getEventsOptions().setEventsTracking(true).setSessionTracking(true);
            // The second init on the shared instance, now with an app key, has to take effect
            // after the disabled first call.
            SdkCore.getInstance().init(app, options, server.url(), rules);
            assertTrue(ShadowLog.getLogsForTag("Sdk").stream().noneMatch(log -> log.msg.contains("SDK started"))); // info, below WARNING

            // an activity opened and closed: its event, a session start and end
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            // Moving the looper clock on one second runs callbacks posted with a delay, and the
            // plain idle after it runs whatever those posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(Looper.getMainLooper()).idle();

            // Services are fetched by string name and cast, so a name bound to another type fails
            // here with ClassCastException.
            EventTracker tracker = (EventTracker) SdkContainer.getInstance().getService("EventTracker");
            HashMap<String, Object> booking = new HashMap<>();
            booking.put("nights", 2);
            // The 2-night booking matches the rule, and idling lets the rule's handling start the
            // service the next line takes.
            tracker.track(tracker.createEvent("booking", booking));
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records started services, so the intent is handed to a new
            // D360BackgroundService directly. Its handling ends in the overlay activity being
            // started, whose intent is read next.
            new D360BackgroundService().onHandleIntent(shadowOf(app).getNextStartedService());
            // Started activities are only recorded too. Building one from that intent runs its
            // lifecycle, so the test can check it did not finish itself at once.
            D360OverlayActivity overlay = Robolectric.buildActivity(D360OverlayActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            assertFalse(overlay.isFinishing());

            // A connectivity broadcast is delivered straight to a receiver bound to the SDK's
            // EventQueue, and an empty Intent is enough for the queued events to be sent.
            new NetworkStateReceiver((EventQueue) SdkContainer.getInstance().getService("EventQueue")).onReceive(app, new Intent());
            // Waits for the last report event, about five seconds at most. On timeout the loop
            // ends quietly and the assertions below fail with the missing name as message.
            for (int i = 0; i < 100 && !server.getEvents().toString().contains("d360_report_action_executed"); i++) {
                Thread.sleep(50);
            }
            // booking is quoted so it matches the event's JSON string value, not part of another
            // name.
            for (String event : new String[] {"d360_activity_opened", "d360_session_start", "d360_session_end", "\"booking\"",
                    "d360_report_action_received", "d360_report_action_executed"}) {
                assertTrue(event, server.getEvents().toString().contains(event));
            }

            // m2's third argument is 1 against m1's 0, and that difference is what the NOT_READ
            // filter excludes, leaving only m1.
            server.putInboxMessage("m1", "{\"t\":\"Welcome\",\"b\":\"Hi\"}", 0, 90);
            server.putInboxMessage("m2", "{\"t\":\"Read\"}", 1, 80);
            List<D360InboxMessage> unread = SdkCore.getInstance().fetchInbox(new D360InboxFetchRequest(
                    D360InboxFetchRequest.ReadFilter.NOT_READ, D360InboxFetchRequest.DeleteFilter.ANY));
            assertEquals(1, unread.size());
            assertTrue(unread.get(0).toString().contains("Title=Welcome"));

            // LocalBroadcastManager delivers through a handler on the main looper, so the idle
            // below must run before the shutdown can be seen.
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(SdkCore.SHUTDOWN_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(SdkContainer.getInstance().isInitialized());
        } finally {
            // This runs even after the broadcast already shut the SDK down, so a second shutdown
            // must be harmless, and the shared instance is left stopped for the next test.
            SdkCore.getInstance().shutdown();
            server.stop();
        }
    }

    @Test
    public void eventsOptionsChooseWhatIsSentAndHowManyEventsARequestCarries() throws Exception {
        D360Server server = new D360Server().start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // sessions tracked, events not, two events a request
            D360Options options = new D360Options("app-1", "key-1");
            // With batch size 2 and only sessions tracked, the start and end events fill one
            // request, so the server records exactly one body.
            options.getEventsOptions().setSessionTracking(true).setBatchSize(2);
            SdkCore.getInstance().init(app, options, server.url(), new Rules());
            // The connectivity signal comes before any event exists, and events tracked afterwards
            // are still sent, as the polling below shows.
            new NetworkStateReceiver((EventQueue) SdkContainer.getInstance().getService("EventQueue")).onReceive(app, new Intent());
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            for (int i = 0; i < 100 && server.getEvents().isEmpty(); i++) {
                Thread.sleep(50);
            }
            // Each entry the server records is one request body, parsed below as a JSON array of
            // events.
            assertEquals(1, server.getEvents().size());
            JSONArray sessions = new JSONArray(server.getEvents().get(0));
            assertEquals("d360_session_start", sessions.getJSONObject(0).getString("name"));
            assertEquals("d360_session_end", sessions.getJSONObject(1).getString("name"));
            assertEquals(2, sessions.length()); // no activity opened

            // then events tracked, sessions not
            options.getEventsOptions().setEventsTracking(true).setSessionTracking(false);
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            EventTracker tracker = (EventTracker) SdkContainer.getInstance().getService("EventTracker");
            // The activity event plus this search make two, reaching batch size 2, which sends the
            // second request.
            tracker.track(tracker.createEvent("search", new HashMap<>()));
            for (int i = 0; i < 100 && server.getEvents().size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, server.getEvents().size());
            JSONArray events = new JSONArray(server.getEvents().get(1));
            // The body keeps tracking order, activity event first, then search, with no session
            // events since session tracking is now off.
            assertEquals(2, events.length());
            assertEquals("d360_activity_opened", events.getJSONObject(0).getString("name"));
            assertEquals("search", events.getJSONObject(1).getString("name"));
        } finally {
            SdkCore.getInstance().shutdown();
            server.stop();
        }
    }

    @Test
    public void overlayDiscardedByTheAppsInAppDelegateIsNotShown() throws Exception {
        D360Server server = new D360Server().start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            server.putOverlay("z2", "{\"overlayId\":\"z2\",\"t\":\"html\",\"d\":{\"content\":\"<p>Later</p>\"}}");
            // event -> true matches every search event, so only the delegate stands between the
            // rule and the overlay.
            Rules rules = new Rules().add(new Rules.Rule("search", event -> true, Action.fromJsonString("{\"n\":\"overlay\",\"p\":\"z2\"}")));
            SdkCore.getInstance().init(app, new D360Options("app-1", "key-1"), server.url(), rules);
            // the app's delegate discards each in-app message it is asked about
            List<String> asked = new ArrayList<>();
            // A dynamic proxy implements InAppServiceDelegate without naming its methods. Each
            // call is recorded as method name plus message id. shouldDisplayInAppMessage answers
            // DISCARD, any other boolean method false, and anything else null.
            SdkCore.getInstance().getInAppService().setInAppServiceDelegate((InAppServiceDelegate) Proxy.newProxyInstance(
                    InAppServiceDelegate.class.getClassLoader(), new Class<?>[] {InAppServiceDelegate.class}, (proxy, method, args) -> {
                        // args[0] is cast to InAppMessage for every call, so each delegate method
                        // reached here must take the message first.
                        asked.add(method.getName() + " " + ((InAppMessage) args[0]).getId());
                        return method.getName().equals("shouldDisplayInAppMessage") ? D360InAppService.DisplayChoice.DISCARD
                                : (method.getReturnType() == boolean.class) ? false : null;
                    }));

            EventTracker tracker = (EventTracker) SdkContainer.getInstance().getService("EventTracker");
            tracker.track(tracker.createEvent("search", new HashMap<>()));
            shadowOf(Looper.getMainLooper()).idle();
            new D360BackgroundService().onHandleIntent(shadowOf(app).getNextStartedService());

            // Exactly one question is asked: after DISCARD no other delegate method runs for z2.
            assertEquals(Collections.singletonList("shouldDisplayInAppMessage z2"), asked);
            // Null means no activity was started, so the discarded overlay never opened.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            SdkCore.getInstance().shutdown();
            server.stop();
        }
    }

    @Test
    public void inboxMessageKeepsDateStateAndActionOverParcel() throws Exception {
        // The record's last two numbers become state and date: 3 gives a message both read and
        // deleted, and 90 shows as Date=90000 in toString.
        InboxMessage message = InboxMessage.fromRecord(new InboxRecord("m1", "{\"t\":\"Welcome\",\"b\":\"Hi\"}",
                Action.fromJsonString("{\"n\":\"open\"}"), 3, 90));
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The read position must return to 0 after writing, or createFromParcel would start past
        // the written data.
        parcel.setDataPosition(0);
        InboxMessage copy = InboxMessage.CREATOR.createFromParcel(parcel);

        // Comparing toString output covers every field the text shows, and the lines after pin the
        // date, action and state the Parcel must carry.
        assertEquals(message.toString(), copy.toString());
        assertTrue(copy.toString().contains("Date=90000,"));
        assertTrue(copy.toString().contains("hasAction=true"));
        assertTrue(copy.getState().isRead() && copy.getState().isDeleted());
    }
}
