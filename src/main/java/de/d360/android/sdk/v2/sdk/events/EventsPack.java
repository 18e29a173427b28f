package de.d360.android.sdk.v2.sdk.events;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.requestModel.EventModel;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONArray;

/**
 * Singleton that collects event payloads in a JSON array and flushes them through send() once the
 * pack holds eventsPackSize entries.
 */
public class EventsPack {


    protected int eventsPackSize = 5;

    protected JSONArray payload = new JSONArray();

    protected String uri = null;

    // singleton holder
    public static class InstanceHolder {

        public static final EventsPack instance = new EventsPack();

        protected InstanceHolder() {
        }
    }

    public static EventsPack getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set uri of the request
     *
     * @param uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Set one event pack size.
     * When reached queued events will be send to server
     *
     * @param eventsPackSize size of the pack
     */
    public void setEventsPackSize(int eventsPackSize) {
        this.eventsPackSize = eventsPackSize;
    }

    /**
     * Add event to events pack
     *
     * @param event EventModel
     */
    public void addEvent(EventModel event) {
        final int currentPackSize = this.payload.length();
        if (this.eventsPackSize > currentPackSize) {
            try {
                this.payload.put(event.getPayload());
            } catch (Exception e) {
                D360Log.e("(EventsPack#addEvent()) Exception caught while adding event to pack");
            }
        } else {
            // The pack is already full, for example after setEventsPackSize lowered the limit, so
            // flush it first and retry on the emptied pack.
            this.send();
            this.addEvent(event);
        }

        // Flush as soon as the pack fills: with the default of 5, the fifth event triggers send().
        if (this.eventsPackSize == this.payload.length()) {
            this.send();
        }
    }

    /**
     * Take the queued events out of the pack and put them on the send queue, which sends them together
     */
    public void send() {
        final JSONArray currentPayload = this.payload;

        // Swap in a fresh array first, so events added from now on start a new pack.
        this.payload = new JSONArray();

        D360Log.i("(EventsPack#send()) Sending payload: " + currentPayload.toString());
        for (int i = 0; this.uri != null && D360SdkCore.getQueue() != null && i < currentPayload.length(); i++) {
            D360SdkCore.getQueue().addToHttpQueue(this.uri, "POST", currentPayload.optString(i), 0);
        }
    }
}
