package com.zenleren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.http.NetworkStateReceiver;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;
import com.zenleren.sdk.tracking.d360.rules.predicate.ComparatorPredicate;

import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.d360.D360Server;
import unnamed.EventQueue;
import unnamed.EventTracker;
import unnamed.InboxRecord;
import unnamed.Rules;
import unnamed.SdkContainer;

/** S02: the zenleren SDK's options, background service, tracking with rules, shutdown and inbox messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZenlerenSdkTest {

    @Test
    public void tracksToServerEvaluatesRulesAndShutsDown() throws Exception {
        D360Server server = new D360Server().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            D360Options options = new D360Options("app-1", "key-1").setLoggerSeverity(D360LoggerSeverity.WARNING);
            assertTrue(options.isEnabled());

            String[] handled = new String[1];
            D360BackgroundService.register("com.zenleren.sdk.TEST", intent -> handled[0] = intent.getStringExtra("id"));
            new D360BackgroundService().onHandleIntent(new Intent("com.zenleren.sdk.TEST").putExtra("id", "42"));
            assertEquals("42", handled[0]);

            // a rule: a booking of fewer than 3 nights brings an offer
            Comparator<Object> nights = (expected, event) -> Integer.compare((Integer) expected, ((JSONObject) event).optInt("nights"));
            Rules rules = new Rules().add(new Rules.Rule("booking",
                    ComparatorPredicate.create(3, nights, ComparatorPredicate.Criterion.GREATER), Action.fromJsonString("{\"n\":\"offer\"}")));
            SdkCore.getInstance().init(app, options, server.url() + "/events", rules);
            EventTracker tracker = (EventTracker) SdkContainer.getInstance().getService("EventTracker");
            HashMap<String, Object> booking = new HashMap<>();
            booking.put("nights", 2);
            tracker.track(tracker.createEvent("booking", booking));
            shadowOf(Looper.getMainLooper()).idle();

            new NetworkStateReceiver((EventQueue) SdkContainer.getInstance().getService("EventQueue")).onReceive(app, new Intent());
            for (int i = 0; i < 100 && !server.getEvents().toString().contains("d360_report_action_received"); i++) {
                Thread.sleep(50);
            }
            assertTrue(server.getEvents().toString().contains("\"booking\""));
            assertTrue(server.getEvents().toString().contains("d360_report_action_received"));

            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(SdkCore.SHUTDOWN_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(SdkContainer.getInstance().isInitialized());
        } finally {
            server.stop();
        }
    }

    @Test
    public void inboxMessageKeepsDateStateAndActionOverParcel() throws Exception {
        InboxMessage message = InboxMessage.fromRecord(new InboxRecord("m1", "{\"t\":\"Welcome\",\"b\":\"Hi\"}",
                Action.fromJsonString("{\"n\":\"open\"}"), 3, 90));
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        InboxMessage copy = InboxMessage.CREATOR.createFromParcel(parcel);

        assertEquals(message.toString(), copy.toString());
        assertTrue(copy.toString().contains("Date=90000,"));
        assertTrue(copy.toString().contains("hasAction=true"));
        assertTrue(copy.getState().isRead() && copy.getState().isDeleted());
    }
}
