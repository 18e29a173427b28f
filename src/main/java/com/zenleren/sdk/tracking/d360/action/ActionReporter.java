/*
 * Reports each stage of an action's handling (received, invalid, ignored, executed) as a tracked
 * event. Every public method logs the action and then funnels into reportStatusWithData. That
 * method builds a payload from the action's name and tracking payload plus optional context
 * entries, maps the status to an event id and passes the event to the tracker given at
 * construction.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.models.Event;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventTracker;
import unnamed.Logger;

public class ActionReporter {

    private final String tag = "ActionReporter";
    private EventTracker tracker;

    public ActionReporter(EventTracker tracker) {
        this.tracker = tracker;
    }

    enum ActionStatus {
        RECEIVED,
        INVALID,
        IGNORED,
        EXECUTED
    }

    public void reportReceived(Action action) {

        Logger.info("[ActionReporter#onActionReceived] " + action);

        reportStatus(ActionStatus.RECEIVED, action);
    }

    public void reportInvalid(Action action, HashMap<String, String> ctx) {

        Logger.info("[ActionReporter#onActionInvalid] " + action);

        reportStatusWithData(ActionStatus.INVALID, action, ctx);
    }

    public void reportIgnored(Action action, HashMap<String, String> ctx) {

        Logger.info("[ActionReporter#onActionIgnored] " + action);

        reportStatusWithData(ActionStatus.IGNORED, action, ctx);
    }

    public void reportExecuted(Action action) {

        Logger.info("[ActionReporter#onActionExecuted] " + action);

        reportStatus(ActionStatus.EXECUTED, action);
    }

    /**
     * Statuses that carry no extra data pass a null context, which skips the copy loop below.
     */
    private void reportStatus(ActionStatus status, Action action) {

        reportStatusWithData(status, action, null);
    }

    /**
     * Context entries are copied after name and tr, so a context key with either name overwrites
     * the action's value; for example ctx {name: x} with action name y sends name x.
     */
    private void reportStatusWithData(ActionStatus status, Action action, HashMap<String, String> ctx) {

        HashMap payload = new HashMap<>();

        if (action.getName() != null) {
            payload.put("name", action.getName());
        }

        if (action.getTrackingPayload() != null) {
            payload.put("tr", action.getTrackingPayload());
        }

        if (ctx != null) {
            for (Map.Entry<String, String> item : ctx.entrySet()) {
                payload.put(item.getKey(), item.getValue());
            }
        }

        String eventId = null;

        // Every ActionStatus constant has a case, so eventId is always set for any non-null
        // status.
        switch (status) {
            case RECEIVED:
                eventId = "d360_report_action_received";
                break;
            case INVALID:
                eventId = "d360_report_action_invalid";
                break;
            case IGNORED:
                eventId = "d360_report_action_ignored";
                break;
            case EXECUTED:
                eventId = "d360_report_action_executed";
                break;
        }

        Event event = this.tracker.createEvent(eventId, payload);
        this.tracker.track(event);
    }


}
