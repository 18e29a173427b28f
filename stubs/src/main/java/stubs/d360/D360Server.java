package stubs.d360;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the d360 CRM/event server and its banner campaign server, which can't be had: a
 * small working server on loopback. It registers app instances (POST /appinstances gives new
 * ids), stores the events (POST /events) and record updates (PATCH /appinstances|devices|persons/id)
 * it is sent, answers the waiting notifications (GET /notifications), and serves the overlays
 * (GET /overlays/id/...), files (GET /files/name), banner campaigns (GET /banners/placement...)
 * and inbox messages (GET /inbox) it holds. Run it with start(), point the SDK at url() (D360Config's
 * "d360.api.url").
 */
public class D360Server {

    private HttpServer server;
    private int nextId = 1;
    private String registrationActions = "[]";
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> updates = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> overlays = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> banners = Collections.synchronizedMap(new HashMap<>());
    private final List<String> inbox = Collections.synchronizedList(new ArrayList<>());

    public D360Server start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Actions (a JSON array) the next registrations answer with. */
    public void setRegistrationActions(String actionsJson) {
        registrationActions = actionsJson;
    }

    /** The overlay definition ({"dedicatedImage": ..., ...}) served under /overlays/id. */
    public void putOverlay(String id, String definitionJson) {
        overlays.put(id, definitionJson);
    }

    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** The campaign ({"status", "campaign_id", "image_url", "click_url"|"html_url"}) of a placement. */
    public void putBanner(String placement, String campaignJson) {
        banners.put(placement, campaignJson);
    }

    /** An inbox message: its payload ({"t": title, "b": body, ...}), state flags (1 read, 2 deleted) and date (seconds). */
    public void putInboxMessage(String id, String payloadJson, int state, long date) {
        inbox.add("{\"id\":\"" + id + "\",\"payload\":" + quote(payloadJson) + ",\"state\":" + state + ",\"date\":" + date + "}");
    }

    public List<String> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    /** Bodies of the event requests: one event or an events pack each. */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public List<String> getUpdates() {
        return new ArrayList<>(updates);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-METHOD-OVERRIDE");
        if (override != null) {
            method = override;
        }
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String body = read(exchange.getRequestBody());
        String root = path[0];
        if ("POST".equals(method) && "appinstances".equals(root) && path.length == 1) {
            registrations.add(body);
            int id;
            synchronized (this) {
                id = nextId++;
            }
            reply(exchange, 201, "application/json", ("{\"data\":{\"appInstanceId\":\"ai-" + id + "\",\"deviceId\":\"dev-" + id
                    + "\",\"personId\":\"per-" + id + "\",\"actions\":" + registrationActions + "}}").getBytes(StandardCharsets.UTF_8));
        } else if ("PATCH".equals(method) && path.length == 2) {
            updates.add(root + "/" + path[1] + " " + body);
            reply(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(method) && "events".equals(root)) {
            events.add(body);
            reply(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && "notifications".equals(root)) {
            reply(exchange, 200, "application/json", "{\"data\":{\"notifications\":[]}}".getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && "overlays".equals(root) && path.length >= 2 && overlays.containsKey(path[1])) {
            reply(exchange, 200, "application/json", ("{\"data\":" + overlays.get(path[1]) + "}").getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && "files".equals(root) && path.length == 2 && files.containsKey(path[1])) {
            reply(exchange, 200, path[1].endsWith(".png") ? "image/png" : "application/octet-stream", files.get(path[1]));
        } else if ("GET".equals(method) && "inbox".equals(root)) {
            reply(exchange, 200, "application/json", ("{\"data\":{\"messages\":" + inbox + "}}").getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && "banners".equals(root) && path.length >= 2) {
            String campaign = banners.get(path[1]);
            reply(exchange, 200, "application/json", ((campaign != null) ? campaign : "{\"status\":\"empty\"}").getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
