/*
 * Turns session start and end broadcasts into tracked session events. onReceive keeps only those
 * two event names, parses the session from the SessionId extra and hands it to the tracker, so
 * setTracker must be called before any matching broadcast arrives.
 */
package com.zenleren.sdk.services.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenleren.sdk.tracking.models.Event;

import unnamed.EventTracker;
import unnamed.Session;

public class SessionEventsReceiver extends BroadcastReceiver {

    private EventTracker tracker;

    public void setTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String eventName = intent.getStringExtra("EventName");

        if (eventName != null &&
                (eventName.contentEquals("d360_session_start")
                        || eventName.contentEquals("d360_session_end"))) {

            String sessionJson = intent.getStringExtra("SessionId");

            Session session = Session.fromJson(sessionJson);

            // A session that fails to parse from the extra is dropped without tracking anything.
            if (session != null) {
                Event event = this.tracker.createSessionEvent(eventName, session);
                this.tracker.track(event);
            }
        }
    }
}
