/*
 * A single shared instance holds the SDK's running state, and a non-null context is what
 * fetchInbox, shutdown and showOverlay take to mean "running". init builds the services, registers
 * them in the container, and hooks up the receivers and activity callbacks. shutdown unregisters
 * those hooks, stops the event queue, clears the container and nulls the context. init and
 * shutdown are synchronized on the instance. fetchInbox and showOverlay make blocking HTTP GET
 * calls through get, using the apiUrl stored by init.
 */
package com.zenleren.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenleren.sdk.D360BackgroundService;
import com.zenleren.sdk.D360InAppService;
import com.zenleren.sdk.D360InboxFetchRequest;
import com.zenleren.sdk.D360InboxMessage;
import com.zenleren.sdk.D360LoggerSeverity;
import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.services.appactivity.AppActivityWatcher;
import com.zenleren.sdk.services.session.SessionEventsReceiver;
import com.zenleren.sdk.tracking.d360.action.ActionReporter;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.http.NetworkStateReceiver;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;
import com.zenleren.sdk.tracking.d360.inbox.InvalidModelException;
import com.zenleren.sdk.tracking.d360.overlay.D360OverlayActivity;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.tracking.d360.rules.RuleBroadcastReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppActivityListener;
import unnamed.EventQueue;
import unnamed.EventTracker;
import unnamed.InAppController;
import unnamed.InAppMessage;
import unnamed.InAppMessageHandler;
import unnamed.InboxRecord;
import unnamed.Logger;
import unnamed.NetworkController;
import unnamed.RuleHandler;
import unnamed.Rules;
import unnamed.SdkContainer;
import unnamed.TrackingNetwork;

/**
 * Starts and shuts down the SDK: its services go into the SdkContainer (the tracking network,
 * event queue and tracker, action reporter, in-app controller), the network state starts and stops
 * sending, rule queries are evaluated, the app's activities are watched (opening and closing the
 * app start and end a session, whose events are tracked), an "overlay" action of a rule fetches its
 * overlay in the background service and shows it, the inbox is fetched, and the shutdown broadcast
 * ends it all.
 */
public class SdkCore {

    /**
     * The local broadcast action on which init registers SdkCoreBroadcastReceiver.
     */
    public static final String SHUTDOWN_ACTION = "com.zenleren.sdk.core.SdkCore:shutdown";
    /** Session start and end broadcasts: "EventName" and the session as JSON in "SessionId". */
    public static final String SESSION_ACTION = "com.zenleren.sdk.Session";
    /**
     * Serves two roles: the intent action that starts D360BackgroundService for an overlay action,
     * and the key under which showOverlay is registered with that service.
     */
    public static final String SHOW_OVERLAY_ACTION = "com.zenleren.sdk.ShowOverlay";

    /**
     * Created eagerly; every piece of SDK state lives in this one object's fields.
     */
    private static final SdkCore instance = new SdkCore();

    /**
     * Holds the application context. It is null before init and after shutdown, and serves as the
     * check for whether the SDK runs.
     */
    private Context context;
    private String apiUrl;
    private EventQueue eventQueue;
    private ActionReporter reporter;
    private TrackingNetwork trackingNetwork;
    private InAppController inAppController;
    private D360InAppService inAppService;
    private NetworkStateReceiver networkStateReceiver;
    private RuleBroadcastReceiver ruleReceiver;
    private SdkCoreBroadcastReceiver shutdownReceiver;
    private SessionEventsReceiver sessionReceiver;
    private Application.ActivityLifecycleCallbacks activityCallbacks;
    /**
     * The current session as JSON. An app open sets its "id", and sendSession adds the "start" and
     * "end" times.
     */
    private JSONObject session;

    public static SdkCore getInstance() {
        return instance;
    }

    /**
     * Does nothing for disabled options or while the SDK runs. The options' logger severity goes to
     * the log, their events options (event and session tracking, batch size) to the tracker and the
     * event queue. apiUrl is the d360 server: events go
     * to apiUrl/events, overlays come from apiUrl/overlays/id, the inbox from apiUrl/inbox.
     */
    public synchronized void init(Context appContext, D360Options options, String apiUrl, Rules rules) {
        SdkContainer container = SdkContainer.getInstance();
        // The guard uses the container's initialized flag, not this class's context.
        if (!options.isEnabled() || container.isInitialized()) {
            return;
        }
        // Keeps the application context rather than the one passed in; later code casts it to
        // Application to manage activity callbacks.
        context = appContext.getApplicationContext();
        this.apiUrl = apiUrl;
        Logger.setSeverity(options.getLoggerSeverity().getNumVal());
        eventQueue = new EventQueue(apiUrl + "/events", options.getEventsOptions());
        final EventTracker tracker = new EventTracker(context, eventQueue, options.getEventsOptions());
        reporter = new ActionReporter(tracker);
        NetworkController networkController = new NetworkController();
        trackingNetwork = new TrackingNetwork();
        networkController.addNetwork("360 Tracking", trackingNetwork);
        inAppController = new InAppController();
        inAppService = new D360InAppService(inAppController);
        container.registerService("TrackingNetworkController", networkController);
        container.registerService("EventQueue", eventQueue);
        container.registerService("EventTracker", tracker);
        container.registerService("ActionReporter", reporter);
        container.registerService("InAppController", inAppController);

        // Connectivity changes reach the event queue through a global (not local) receiver, which
        // shutdown unregisters from this same context.
        networkStateReceiver = new NetworkStateReceiver(eventQueue);
        context.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Every action a rule fires is reported as received. An "overlay" action is also sent, as
        // a Parcelable extra, to the background service under SHOW_OVERLAY_ACTION.
        ruleReceiver = new RuleBroadcastReceiver(new RuleHandler((action, event) -> {
            reporter.reportReceived(action);
            if ("overlay".equals(action.getName())) {
                context.startService(new Intent(SHOW_OVERLAY_ACTION).setClass(context, D360BackgroundService.class)
                        .putExtra("action", action));
            }
        }), rules);
        // The service hands showOverlay the action read back from the intent; shutdown unregisters
        // this handler.
        D360BackgroundService.register(SHOW_OVERLAY_ACTION, intent -> showOverlay((Action) intent.getParcelableExtra("action")));
        shutdownReceiver = new SdkCoreBroadcastReceiver();
        sessionReceiver = new SessionEventsReceiver();
        sessionReceiver.setTracker(tracker);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.registerReceiver(ruleReceiver, RuleBroadcastReceiver.createIntentFilter());
        broadcasts.registerReceiver(shutdownReceiver, new IntentFilter(SHUTDOWN_ACTION));
        broadcasts.registerReceiver(sessionReceiver, new IntentFilter(SESSION_ACTION));
        // Activity watching starts only after the session receiver is registered, so session
        // broadcasts from the first app open reach it.
        watchActivities(tracker);
        container.setInitialized(true);
        Logger.i("[SdkCore#init()] SDK started for app " + options.getAppId());
    }

    /** The in-app service of the running SDK, where the app sets its delegate; null before init. */
    public synchronized D360InAppService getInAppService() {
        return inAppService;
    }

    /**
     * The inbox messages the server holds that pass the request's filters (a null filter passes
     * all); none while the SDK is not running. It calls the server: not on the main thread.
     */
    public List<D360InboxMessage> fetchInbox(D360InboxFetchRequest request) throws IOException, JSONException {
        // Always returns a new list, which is empty while the SDK is not running.
        List<D360InboxMessage> messages = new ArrayList<>();
        if (context == null) {
            return messages;
        }
        // Expects {"data": {"messages": [...]}}. A missing envelope key or bad JSON throws
        // JSONException out of the whole fetch.
        JSONArray records = new JSONObject(get(apiUrl + "/inbox")).getJSONObject("data").getJSONArray("messages");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            // The action is optional, and a record without one gets a null action. state and date
            // default to 0 when absent.
            JSONObject action = record.optJSONObject("action");
            try {
                InboxMessage message = InboxMessage.fromRecord(new InboxRecord(record.getString("id"), record.getString("payload"),
                        (action != null) ? Action.fromJsonString(action.toString()) : null, record.optInt("state"), record.optLong("date")));
                // request must not be null, since its filters are read for every record.
                D360InboxFetchRequest.ReadFilter read = request.getReadFilter();
                D360InboxFetchRequest.DeleteFilter deleted = request.getDeleteFilter();
                // A message passes when each filter is null, ANY, or matches its flag. For
                // example, READ keeps only read messages and any other non-ANY read filter keeps
                // only unread ones; DELETED works the same way for the deleted flag.
                if ((read == null || read == D360InboxFetchRequest.ReadFilter.ANY
                        || (read == D360InboxFetchRequest.ReadFilter.READ) == message.getState().isRead())
                        && (deleted == null || deleted == D360InboxFetchRequest.DeleteFilter.ANY
                        || (deleted == D360InboxFetchRequest.DeleteFilter.DELETED) == message.getState().isDeleted())) {
                    messages.add(message);
                }
            } catch (InvalidModelException e) {
                Logger.w("[SdkCore#fetchInbox()] Message skipped: " + e.getMessage());
            }
        }
        return messages;
    }

    public synchronized void shutdown() {
        // Does nothing when the SDK is not running, so a second shutdown returns at once.
        if (context == null) {
            return;
        }
        // Unregisters from the same application context that init used: the network receiver
        // globally, the others from LocalBroadcastManager.
        context.unregisterReceiver(networkStateReceiver);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.unregisterReceiver(ruleReceiver);
        broadcasts.unregisterReceiver(shutdownReceiver);
        broadcasts.unregisterReceiver(sessionReceiver);
        ((Application) context).unregisterActivityLifecycleCallbacks(activityCallbacks);
        D360BackgroundService.unregister(SHOW_OVERLAY_ACTION);
        eventQueue.stopSending();
        SdkContainer.getInstance().clear();
        // Nulling the context marks the SDK as stopped for fetchInbox and showOverlay. apiUrl,
        // eventQueue and the other fields keep their old objects until the next init replaces
        // them.
        context = null;
        inAppService = null;
        session = null;
        Logger.i("[SdkCore#shutdown()] SDK shut down");
        // The shutdown message is logged at the old severity before severity returns to DEBUG.
        Logger.setSeverity(D360LoggerSeverity.DEBUG.getNumVal());
    }

    /** An activity opened is tracked; the app opened starts a session, the app closed ends it. */
    private void watchActivities(final EventTracker tracker) {
        // The watcher gets each started and stopped activity and calls the listener below for
        // app-level and activity-level events.
        final AppActivityWatcher watcher = new AppActivityWatcher();
        watcher.addListener(new AppActivityListener() {
            @Override
            public void onAppOpened(boolean firstOpen) {
                // Each app open starts a new session with a fresh random UUID, which replaces any
                // earlier session object.
                session = new JSONObject(Collections.singletonMap("id", UUID.randomUUID().toString()));
                sendSession("d360_session_start", "start");
            }

            @Override
            public void onAppClosed() {
                // Adds "end" to the session object that the last open created, so the broadcast
                // JSON holds its id, start and end.
                sendSession("d360_session_end", "end");
            }

            @Override
            public void onActivityOpened(String activityName) {
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("activity", activityName);
                tracker.track(tracker.createEvent("d360_activity_opened", payload));
            }
        });
        activityCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Started and stopped are the callbacks that count as an activity opening and
                // closing; the other lifecycle callbacks do nothing.
                watcher.onActivityOpened(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                watcher.onActivityClosed(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) context).registerActivityLifecycleCallbacks(activityCallbacks);
    }

    private void sendSession(String eventName, String timeKey) {
        // Nothing is broadcast without a session (no app open seen yet) or after shutdown.
        if (session == null || context == null) {
            return;
        }
        try {
            // The time is in ms under "start" or "end". For example, an open at t1 and a close at
            // t2 give {"id":…,"start":t1,"end":t2}.
            session.put(timeKey, System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SESSION_ACTION)
                .putExtra("EventName", eventName).putExtra("SessionId", session.toString()));
    }

    /**
     * Fetches the overlay named by the action's payload and shows it in D360OverlayActivity, unless
     * the app's in-app delegate discards it (ignored) or shows it itself (MANUAL).
     */
    private void showOverlay(Action action) {
        Context appContext;
        // Only the read of context is locked, so the network fetch below does not block init or
        // shutdown while it waits.
        synchronized (this) {
            appContext = context;
        }
        if (appContext == null) {
            return;
        }
        Overlay overlay = null;
        InAppMessage message = null;
        try {
            // The action's payload is used as the overlay id, and the response's "data" object is
            // parsed into an Overlay.
            overlay = Overlay.fromJsonString(new JSONObject(get(apiUrl + "/overlays/" + action.getPayload()))
                    .getJSONObject("data").toString());
            message = (overlay != null) ? new InAppMessage(overlay.getOverlayId(), overlay.toJsonObject()) : null;
        } catch (IOException | JSONException e) {
            Logger.w("[SdkCore#showOverlay()] Overlay not fetched: " + e.getMessage());
        }
        if (overlay == null) {
            reporter.reportInvalid(action, null);
            return;
        }
        InAppMessageHandler handler = inAppController.getInAppMessageHandler();
        // With no handler, the choice is null and is treated like any choice other than DISCARD or
        // MANUAL: the SDK shows the overlay itself.
        D360InAppService.DisplayChoice choice = (handler != null) ? handler.shouldDisplayInAppMessage(message) : null;
        if (choice == D360InAppService.DisplayChoice.DISCARD) {
            reporter.reportIgnored(action, null);
            return;
        }
        // Only DISCARD returns before this point, so the overlay is registered with the overlay
        // controller for both automatic and MANUAL display.
        trackingNetwork.getOverlayController().addOverlay(overlay);
        if (choice != D360InAppService.DisplayChoice.MANUAL) {
            if (handler != null) {
                handler.beforeDisplayInAppMessage(message);
            }
            // FLAG_ACTIVITY_NEW_TASK is required because an application context, not an Activity,
            // starts the activity; only the overlay id goes along as an extra.
            appContext.startActivity(new Intent(appContext, D360OverlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("Extra overlay id", overlay.getOverlayId()));
            if (handler != null) {
                handler.onInAppMessageOpened(message);
            }
        }
        // Reported as executed for both automatic and MANUAL display.
        reporter.reportExecuted(action);
    }

    /**
     * Performs a blocking GET. An error status (400 and above) makes getInputStream throw an
     * IOException, and the body is decoded as UTF-8.
     */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
