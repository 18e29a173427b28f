/*
 * Buffers events and sends them in JSON batches on one background thread. add, startSending and
 * stopSending change the shared pending list and the sending flag under the object's lock. flush
 * takes batches off the front and hands each one to the sender thread, and post reports success or
 * failure.
 */
package unnamed;

import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.tracking.models.Event;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds tracked events and, while sending is on (the network is up), POSTs them as JSON arrays
 * of the options' batch size to the events address, each once that many are held. A batch that fails goes back to the front of the queue.
 */
public class EventQueue {

    private final String eventsUrl;
    private final List<Event> pending = new ArrayList<>();
    /**
     * A single thread sends the batches one at a time, in the order flush queued them.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private boolean sending = false;
    private final D360Options.EventsOptions options;

    public EventQueue(String eventsUrl, D360Options.EventsOptions options) {
        this.eventsUrl = eventsUrl;
        this.options = options;
    }

    public synchronized void add(Event event) {
        pending.add(event);
        // While sending is off, events only pile up; the next startSending sends all of them.
        if (sending && pending.size() >= options.getBatchSize()) {
            flush();
        }
    }

    public synchronized void startSending() {
        sending = true;
        flush();
    }

    public synchronized void stopSending() {
        sending = false;
    }

    public synchronized int getPendingCount() {
        return pending.size();
    }

    /** Sends the pending events in batches of the options' batch size. */
    private void flush() {
        // flush runs only from synchronized methods, so the list cannot change while it is split
        // into batches.
        if (pending.isEmpty()) {
            return;
        }
        // A batch size of zero or less counts as 1. With 25 pending events and a batch size of 10,
        // the recursive calls queue batches of 10, 10 and 5.
        final List<Event> batch = new ArrayList<>(pending.subList(0, Math.min(Math.max(options.getBatchSize(), 1), pending.size())));
        pending.subList(0, batch.size()).clear();
        sender.execute(() -> {
            if (!post(batch)) {
                synchronized (EventQueue.this) {
                    // A failed batch goes back to the front under the same lock; it is sent again
                    // only at a later flush.
                    pending.addAll(0, batch);
                }
            }
        });
        flush();
    }

    private boolean post(List<Event> batch) {
        try {
            JSONArray body = new JSONArray();
            for (Event event : batch) {
                body.put(event.toJson());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(eventsUrl).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Only 2xx status codes count as success; any other code returns false, and so
                // does an IO or JSON failure.
                return code >= 200 && code < 300;
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException | JSONException e) {
            Logger.w("[EventQueue#post()] Sending failed: " + e.getMessage());
            return false;
        }
    }
}
