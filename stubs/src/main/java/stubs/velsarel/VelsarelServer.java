package stubs.velsarel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the in-hotel checkout REST API (the backend of com.velsarel.sdk, which cannot be had
 * here): a small working server on loopback for the paths of com.velsarel.sdk.network.api.internal.
 * It keeps guests, sessions, cards, preferences, notifications, check-ins, checkout requests,
 * reservations and stats in memory and answers with the JSON the SDK's response classes read.
 * Errors come as {"error": ..., "errors": [{"code": ..., "message": ...}]} with an HTTP status.
 * Point the SDK at {@link #url()}.
 */
public class VelsarelServer {

    public static final String SESSION_HEADER = "X-Session-UUID";

    private interface Route {
        Object handle(Call call) throws ApiError;
    }

    private static final class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its path parameters, body and guest. */
    private final class Call {
        final HttpExchange exchange;
        final String[] params;
        final String body;
        final Map<String, String> query;

        Call(HttpExchange exchange, String[] params, String body) {
            this.exchange = exchange;
            this.params = params;
            this.body = body;
            this.query = form(exchange.getRequestURI().getRawQuery());
        }

        JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        Map<String, String> fields() {
            return form(body);
        }

        String userId() throws ApiError {
            String userId = sessions.get(exchange.getRequestHeaders().getFirst(SESSION_HEADER));
            if (userId == null) {
                throw new ApiError(401, 466, "Session token is missing or invalid");
            }
            return userId;
        }

        JsonObject user() throws ApiError {
            return users.get(userId());
        }
    }

    /** The part of the user each flat field of a profile update belongs to (business_* and document_* by prefix). */
    private static final Map<String, String> PROFILE_PARTS = Map.of("street_name", "address", "city_name", "address",
            "zip", "address", "country_code", "address", "business_", "business_address", "document_", "travel_document",
            "tax_identification_number", "city_tax", "tax_office_name", "city_tax", "city_of_birth", "city_tax",
            "country_of_birth", "city_tax");

    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, Map<Pattern, Route>> routes = new HashMap<>();
    private HttpServer server;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, JsonObject> venues = new LinkedHashMap<>();
    final Map<String, JsonArray> deliverableCategories = new HashMap<>();
    final Map<String, JsonObject> preferences = new LinkedHashMap<>();
    final JsonArray preferenceCategories = new JsonArray();
    final Map<String, List<JsonObject>> creditCards = new HashMap<>();
    final Map<String, List<String>> selectedPreferences = new HashMap<>();
    final Map<String, List<JsonObject>> notifications = new HashMap<>();
    final Map<String, List<JsonObject>> checkins = new HashMap<>();
    final Map<String, List<JsonObject>> precheckins = new HashMap<>();
    final Map<String, List<JsonObject>> trackins = new HashMap<>();
    final Map<String, JsonObject> reservations = new LinkedHashMap<>();
    /** What was received: checkout requests, stats reports and log batches. */
    public final List<JsonObject> checkoutRequests = new ArrayList<>();
    public final List<String> stats = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();

    public VelsarelServer() {
        seed();
        userRoutes();
        venueAndCheckinRoutes();
        cardAndPreferenceRoutes();
        notificationAndOtherRoutes();
    }

    public synchronized VelsarelServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored guest of this e-mail address, or null. */
    public synchronized JsonObject user(String email) {
        for (JsonObject user : users.values()) {
            if (email.equals(str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** The stored cards of the guest of this e-mail address. */
    public synchronized List<JsonObject> creditCards(String email) {
        return list(creditCards, str(user(email), "id"));
    }

    /** Keeps a notification for the guest of this e-mail address. */
    public synchronized void addNotification(String email, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("id", nextId());
        notification.addProperty("message", message);
        notification.addProperty("read", false);
        list(notifications, str(user(email), "id")).add(notification);
    }

    // ---- data ----

    private void seed() {
        JsonObject venue = new JsonObject();
        venue.addProperty("id", "1");
        venue.addProperty("name", "Hotel Loopback");
        venue.addProperty("status", "active");
        venue.addProperty("stars_number", 4);
        venue.addProperty("pms_integrated", true);
        JsonObject location = new JsonObject();
        location.addProperty("street_name", "Hauptstrasse 1");
        location.addProperty("city_name", "Berlin");
        location.addProperty("zip", "10115");
        location.addProperty("country_code", "DE");
        location.addProperty("country_name", "Germany");
        location.addProperty("latitude", 52.52);
        location.addProperty("longitude", 13.405);
        venue.add("location", location);
        JsonObject contact = new JsonObject();
        contact.addProperty("phone", "+49 30 1234567");
        contact.addProperty("email", "frontdesk@hotel.test");
        venue.add("contact", contact);
        JsonObject lobby = new JsonObject();
        lobby.addProperty("id", "20");
        lobby.addProperty("name", "Lobby");
        JsonObject beacon = new JsonObject();
        beacon.addProperty("uuid", "5a4bcfce-174e-4bac-a814-092e77f6b7e5");
        beacon.addProperty("major", 1);
        beacon.addProperty("minor", 1);
        JsonArray beacons = new JsonArray();
        beacons.add(beacon);
        lobby.add("beacons", beacons);
        JsonArray regions = new JsonArray();
        regions.add(lobby);
        venue.add("regions", regions);
        venues.put("1", venue);

        JsonObject minibar = new JsonObject();
        minibar.addProperty("id", "10");
        minibar.addProperty("name", "Minibar");
        minibar.addProperty("code", "minibar");
        minibar.addProperty("use_case", "checkout");
        JsonArray items = new JsonArray();
        items.add(deliverable("11", "Water", 3.5));
        items.add(deliverable("12", "Cola", 4.0));
        items.add(deliverable("13", "Chocolate", 2.5));
        minibar.add("deliverables", items);
        JsonArray categories = new JsonArray();
        categories.add(minibar);
        deliverableCategories.put("1", categories);

        String[][] seeded = {{"room", "Room"}, {"drinks", "Drinks"}, {"food", "Food"}};
        String[][] prefs = {{"parking", "room"}, {"shower", "room"}, {"bath", "room"}, {"balcony", "room"},
                {"smoking", "room"}, {"refrigerator", "room"}, {"lager", "drinks"}, {"vegan", "food"},
                {"vegetarian", "food"}, {"diabetic", "food"}};
        for (int i = 0; i < seeded.length; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("id", "c" + (i + 1));
            category.addProperty("code", seeded[i][0]);
            category.addProperty("name", seeded[i][1]);
            category.addProperty("display_order", i);
            category.addProperty("allows_custom_items", !"room".equals(seeded[i][0]));
            preferenceCategories.add(category);
        }
        for (int i = 0; i < prefs.length; i++) {
            JsonObject preference = new JsonObject();
            preference.addProperty("id", "p" + (i + 1));
            preference.addProperty("code", prefs[i][0]);
            preference.addProperty("name", prefs[i][0]);
            preference.addProperty("public", true);
            preference.add("preference_category", category(prefs[i][1]));
            preferences.put("p" + (i + 1), preference);
        }

        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", "r1");
        reservation.addProperty("confirmation_id", "CONF1");
        reservation.addProperty("venue_id", "1");
        reservation.addProperty("last_name", "Guest");
        reservation.addProperty("status", "reserved");
        reservations.put("r1", reservation);
    }

    private static JsonObject deliverable(String id, String name, double price) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("currency", "EUR");
        return item;
    }

    private JsonObject category(String code) {
        for (JsonElement category : preferenceCategories) {
            if (code.equals(str(category.getAsJsonObject(), "code"))) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- routes ----

    private void route(String method, String path, Route route) {
        routes.computeIfAbsent(method, m -> new LinkedHashMap<>())
                .put(Pattern.compile(path.replaceAll("\\{[a-z_]+}", "([^/]+)")), route);
    }

    private void userRoutes() {
        route("POST", "/guest/users", call -> {
            JsonObject request = call.json().getAsJsonObject("user");
            String email = str(request, "email");
            if (email == null || !email.contains("@")) {
                throw new ApiError(422, 1001, "The email address is invalid");
            }
            if (user(email) != null) {
                throw new ApiError(422, 1002, "The email address is already in use");
            }
            String password = str(request, "password");
            if (password == null || !password.equals(str(request, "password_confirmation"))) {
                throw new ApiError(422, 1003, "The passwords do not match");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId());
            for (String field : new String[]{"email", "first_name", "last_name", "external_id"}) {
                copy(request, user, field);
            }
            users.put(str(user, "id"), user);
            passwords.put(str(user, "id"), password);
            return session(user);
        });
        route("POST", "/guest/users/auth", call -> {
            JsonObject request = call.json().getAsJsonObject("user");
            JsonObject user = user(String.valueOf(str(request, "email")));
            if (user == null) {
                throw new ApiError(401, 1101, "The email address does not exist");
            }
            if (!String.valueOf(str(request, "password")).equals(passwords.get(str(user, "id")))) {
                throw new ApiError(401, 1103, "The password is wrong");
            }
            return session(user);
        });
        route("POST", "/guest/external_users", call -> {
            JsonObject request = call.json().getAsJsonObject("user");
            JsonObject user = external(str(request, "external_id"));
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", nextId());
                users.put(str(user, "id"), user);
            }
            for (Map.Entry<String, JsonElement> field : request.entrySet()) {
                user.add(field.getKey(), field.getValue());
            }
            if (request.has("external_email")) {
                user.add("email", request.get("external_email"));
            }
            return session(user);
        });
        route("POST", "/guest/external_users/auth", call -> {
            JsonObject user = external(call.fields().get("external_id"));
            if (user == null) {
                throw new ApiError(401, 1121, "Invalid credentials");
            }
            return session(user);
        });
        route("POST", "/guest/users/auth/(xing|facebook|linkedin)", call -> {
            String token = call.fields().get("access_token");
            JsonObject user = external(call.params[0] + ":" + token);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", nextId());
                user.addProperty("external_id", call.params[0] + ":" + token);
                users.put(str(user, "id"), user);
            }
            return session(user);
        });
        route("GET", "/guest/users/status", call -> {
            JsonObject status = new JsonObject();
            JsonObject open = null;
            for (JsonObject checkin : list(checkins, call.userId())) {
                if ("open".equals(str(checkin, "status"))) {
                    open = checkin;
                }
            }
            status.addProperty("status", open == null ? "away" : open.has("checkout_request_state") ? "readyout" : "checkedin");
            status.add("checkin", open);
            return status;
        });
        route("GET", "/guest/users/profile", call -> wrap("user", call.user()));
        route("PUT", "/guest/users/profile", call -> {
            JsonObject user = call.user();
            JsonObject update = call.json().getAsJsonObject("user");
            if (update == null || update.size() == 0) {
                throw new ApiError(422, 1117, "Nothing to update");
            }
            for (Map.Entry<String, JsonElement> field : update.entrySet()) {
                // the flat fields of the update are kept as the user's parts (address, business address,
                // city tax, travel document), as the user is read back
                String part = PROFILE_PARTS.get(field.getKey().replaceAll("^(business|document)_.*", "$1_"));
                if (part == null) {
                    user.add(field.getKey(), field.getValue());
                } else {
                    if (!user.has(part)) {
                        user.add(part, new JsonObject());
                    }
                    user.getAsJsonObject(part).add(field.getKey(), field.getValue());
                }
            }
            return wrap("user", user);
        });
        route("DELETE", "/guest/users/logout", call -> {
            call.userId();
            sessions.remove(call.exchange.getRequestHeaders().getFirst(SESSION_HEADER));
            return status(null);
        });
        route("PUT", "/guest/users/password", call -> {
            Map<String, String> fields = call.fields();
            String userId = call.userId();
            if (!String.valueOf(fields.get("current_password")).equals(passwords.get(userId))) {
                throw new ApiError(422, 1103, "The password is wrong");
            }
            passwords.put(userId, fields.get("password"));
            return status(userId);
        });
        route("POST", "/guest/users/password/reset", call -> {
            if (user(String.valueOf(call.fields().get("email"))) == null) {
                throw new ApiError(404, 1004, "No such email address");
            }
            return status(null);
        });
        route("PUT", "/guest/users/avatar", call -> {
            JsonObject user = call.user();
            user.addProperty("profile_photo", "/avatars/" + str(user, "id") + "-" + call.body.length());
            return wrap("user", user);
        });
    }

    private void venueAndCheckinRoutes() {
        route("GET", "/guest/venues", call -> venueList());
        route("GET", "/guest/venues/location", call -> {
            // the venues within a kilometre of the position, nearest first
            double latitude = Double.parseDouble(call.query.get("latitude"));
            double longitude = Double.parseDouble(call.query.get("longitude"));
            List<JsonObject> nearby = new ArrayList<>();
            for (JsonObject venue : venues.values()) {
                if (distance(venue, latitude, longitude) <= 1000) {
                    nearby.add(venue);
                }
            }
            nearby.sort(java.util.Comparator.comparingDouble(venue -> distance(venue, latitude, longitude)));
            JsonArray result = new JsonArray();
            nearby.forEach(result::add);
            return wrap("venues", result);
        });
        route("GET", "/guest/venues/{venue_id}", call -> wrap("venue", venue(call.params[0])));
        route("GET", "/guest/venues/{venue_id}/deliverables/(all|precheckin|checkout)", call -> {
            venue(call.params[0]);
            return wrap("deliverable_categories", deliverableCategories.get(call.params[0]));
        });
        route("POST", "/guest/venues/{venue_id}/auto_checkin", call -> {
            JsonObject checkin = new JsonObject();
            checkin.addProperty("id", nextId());
            checkin.addProperty("status", "open");
            checkin.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new java.util.Date()));
            checkin.add("venue", venue(call.params[0]));
            list(checkins, call.userId()).add(checkin);
            return wrap("checkin", checkin);
        });
        route("GET", "/guest/checkins", call -> {
            JsonArray result = new JsonArray();
            list(checkins, call.userId()).forEach(result::add);
            return wrap("checkins", result);
        });
        route("GET", "/guest/checkins/{checkin_id}", call -> wrap("checkin", checkin(call, call.params[0])));
        route("PATCH", "/guest/checkins/{id}/rating", call -> {
            JsonObject checkin = checkin(call, call.params[0]);
            checkin.add("rating", call.json().get("rating"));
            return wrap("checkin", checkin);
        });
        route("POST", "/guest/checkout_requests", call -> {
            JsonObject request = call.json();
            JsonObject open = null;
            for (JsonObject checkin : list(checkins, call.userId())) {
                if ("open".equals(str(checkin, "status"))) {
                    open = checkin;
                }
            }
            if (open == null) {
                throw new ApiError(422, 1113, "There is no open check-in");
            }
            return checkoutRequest(call, request, open, open.getAsJsonObject("venue"));
        });
        route("POST", "/guest/checkout_requests/ad_hoc", call -> {
            JsonObject request = call.json();
            return checkoutRequest(call, request, null, venue(str(request, "venue_id")));
        });
        route("GET", "/guest/trackins", call -> {
            JsonArray result = new JsonArray();
            list(trackins, call.userId()).forEach(result::add);
            return wrap("trackins", result);
        });
        route("POST", "/guest/regions/{region_id}/trackins", call -> {
            JsonObject trackin = new JsonObject();
            trackin.addProperty("id", nextId());
            trackin.addProperty("status", "open");
            trackin.add("region", region(call.params[0]));
            list(trackins, call.userId()).add(trackin);
            return wrap("trackin", trackin);
        });
        route("PATCH", "/guest/trackins/{id}/close", call -> {
            for (JsonObject trackin : list(trackins, call.userId())) {
                if (call.params[0].equals(str(trackin, "id"))) {
                    trackin.addProperty("status", "closed");
                    return wrap("trackin", trackin);
                }
            }
            throw new ApiError(404, 1119, "Track-in not found");
        });
        route("GET", "/guest/stays", call -> {
            JsonArray stays = new JsonArray();
            for (JsonObject checkin : list(checkins, call.userId())) {
                JsonObject stay = new JsonObject();
                stay.add("id", checkin.get("id"));
                stay.add("checkin_id", checkin.get("id"));
                stay.addProperty("completed", !"open".equals(str(checkin, "status")));
                stay.add("venue", checkin.get("venue"));
                stays.add(stay);
            }
            return wrap("stays", stays);
        });
        route("POST", "/guest/precheckin_requests", call -> {
            JsonObject precheckin = call.json().getAsJsonObject("precheckin_request");
            precheckin.addProperty("id", nextId());
            precheckin.addProperty("state", "open");
            list(precheckins, call.userId()).add(precheckin);
            return wrap("precheckin_request", precheckin);
        });
        route("DELETE", "/guest/precheckin_requests/{id}", call -> {
            list(precheckins, call.userId()).removeIf(p -> call.params[0].equals(str(p, "id")));
            return status(call.params[0]);
        });
        route("GET", "/guest/precheckin_requests", call -> {
            JsonArray result = new JsonArray();
            list(precheckins, call.userId()).forEach(result::add);
            return wrap("precheckin_requests", result);
        });
        route("POST", "/guest/reservations", call -> {
            Map<String, String> fields = call.fields();
            call.userId();
            for (JsonObject reservation : reservations.values()) {
                if (str(reservation, "confirmation_id").equals(fields.get("confirmation_id"))
                        && str(reservation, "venue_id").equals(fields.get("venue_id"))
                        && str(reservation, "last_name").equalsIgnoreCase(String.valueOf(fields.get("last_name")))) {
                    return wrap("reservation", reservation);
                }
            }
            throw new ApiError(404, 1112, "No such reservation");
        });
        route("PATCH", "/guest/reservations/{id}", call -> {
            JsonObject reservation = reservation(call);
            reservation.addProperty("notify_me", Boolean.parseBoolean(call.fields().get("notify_me")));
            return wrap("reservation", reservation);
        });
        route("PATCH", "/guest/reservations/{id}/mobile_(checkin|checkout)", call -> {
            JsonObject reservation = reservation(call);
            reservation.addProperty("status", "checkin".equals(call.params[1]) ? "checked_in" : "checked_out");
            return wrap("reservation", reservation);
        });
        route("GET", "/guest/reservations/{id}/folio", call -> folio(reservation(call)));
        route("POST", "/guest/reservations/{id}/charge", call -> {
            JsonObject reservation = reservation(call);
            JsonArray charges = reservation.has("charges") ? reservation.getAsJsonArray("charges") : new JsonArray();
            charges.addAll(call.json().getAsJsonArray("deliverable_items"));
            reservation.add("charges", charges);
            return folio(reservation);
        });
        route("POST", "/guest/reservations/{id}/transactions", call -> {
            JsonObject reservation = reservation(call);
            Map<String, String> fields = call.fields();
            JsonObject transaction = new JsonObject();
            transaction.addProperty("id", nextId());
            transaction.addProperty("amount", Float.parseFloat(fields.get("amount")));
            transaction.addProperty("currency", fields.get("currency"));
            transaction.addProperty("credit_card_id", fields.get("credit_card_id"));
            JsonObject result = wrap("reservation", reservation);
            result.add("transaction", transaction);
            return result;
        });
    }

    private void cardAndPreferenceRoutes() {
        route("POST", "/guest/credit_cards", call -> {
            JsonObject card = call.json().getAsJsonObject("credit_card");
            if (card == null || str(card, "last_four") == null) {
                throw new ApiError(422, 4921, "The card is invalid");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("id", nextId());
            cardFields(card, stored);
            list(creditCards, call.userId()).add(stored);
            return wrap("credit_card", stored);
        });
        route("POST", "/guest/credit_cards/sync", call -> cards(call.userId()));
        route("GET", "/guest/credit_cards", call -> cards(call.userId()));
        route("DELETE", "/guest/credit_cards/{id}", call -> {
            if (!list(creditCards, call.userId()).removeIf(card -> call.params[0].equals(str(card, "id")))) {
                throw new ApiError(404, 1, "No such card");
            }
            return status(call.params[0]);
        });
        route("PATCH", "/guest/credit_cards/{id}", call -> {
            for (JsonObject card : list(creditCards, call.userId())) {
                if (call.params[0].equals(str(card, "id"))) {
                    cardFields(call.json().getAsJsonObject("credit_card"), card);
                    return wrap("credit_card", card);
                }
            }
            throw new ApiError(404, 1, "No such card");
        });

        route("GET", "/preference_categories/", call -> wrap("preference_categories", preferenceCategories));
        route("GET", "/preferences", call -> preferenceList(null, null));
        route("GET", "/guest/preferences", call -> preferenceList(call.userId(), selectedPreferences.get(call.userId())));
        route("POST", "/guest/preferences", call -> wrap("preference", customPreference(call, null)));
        route("PUT", "/guest/preferences/{id}", call -> wrap("preference", customPreference(call, call.params[0])));
        route("DELETE", "/guest/preferences/{id}", call -> {
            call.userId();
            JsonObject removed = preferences.remove(call.params[0]);
            if (removed == null) {
                throw new ApiError(404, 1116, "No such preference");
            }
            return wrap("preference", removed);
        });
        route("PUT", "/guest/preferences/{id}/(select|unselect)", call -> {
            preference(call.params[0]);
            List<String> selected = list(selectedPreferences, call.userId());
            selected.remove(call.params[0]);
            if ("select".equals(call.params[1])) {
                selected.add(call.params[0]);
            }
            JsonObject result = new JsonObject();
            result.addProperty("selected", selected.contains(call.params[0]));
            return result;
        });
        route("PATCH", "/guest/preferences/(select|unselect)_all", call -> {
            List<String> selected = list(selectedPreferences, call.userId());
            JsonArray statuses = new JsonArray();
            for (JsonElement id : call.json().getAsJsonArray("preference_ids")) {
                preference(id.getAsString());
                selected.remove(id.getAsString());
                if ("select".equals(call.params[0])) {
                    selected.add(id.getAsString());
                }
                statuses.add(status(id.getAsString()));
            }
            return statuses;
        });
    }

    private void notificationAndOtherRoutes() {
        route("GET", "/guest/notifications", call -> {
            JsonArray result = new JsonArray();
            List<JsonObject> all = list(notifications, call.userId());
            String limit = call.query.get("limit");
            for (JsonObject notification : all) {
                if (limit == null || Integer.parseInt(limit) <= 0 || result.size() < Integer.parseInt(limit)) {
                    result.add(notification);
                }
            }
            return wrap("notifications", result);
        });
        route("PUT", "/guest/notifications/{id}", call -> {
            JsonObject notification = notification(call, call.params[0]);
            JsonObject update = call.json().getAsJsonObject("notification");
            copy(update, notification, "read");
            copy(update, notification, "favourite");
            return wrap("notification", notification);
        });
        route("PATCH", "/guest/notifications/read", call -> {
            list(notifications, call.userId()).forEach(n -> n.addProperty("read", true));
            return status(null);
        });
        route("DELETE", "/guest/notifications/{id}", call -> {
            list(notifications, call.userId()).remove(notification(call, call.params[0]));
            return status(call.params[0]);
        });
        route("DELETE", "/guest/notifications", call -> {
            List<String> ids = new ArrayList<>();
            call.json().getAsJsonArray("notifications_ids").forEach(id -> ids.add(id.getAsString()));
            list(notifications, call.userId()).removeIf(n -> ids.contains(str(n, "id")));
            return status(null);
        });
        route("POST", "/guest/stats/proxy", call -> {
            call.userId();
            stats.add(call.body);
            return new JsonObject();
        });
        route("POST", "/logs", call -> {
            if (call.exchange.getRequestHeaders().getFirst("X-API-KEY") == null) {
                throw new ApiError(401, 465, "The API key is missing");
            }
            logs.add(call.body);
            return status(null);
        });
        route("GET", "/guest/sum_up/tokens", call -> {
            JsonObject tokens = new JsonObject();
            tokens.addProperty("access_token", "token-" + call.userId());
            return tokens;
        });
    }

    // ---- helpers of the routes ----

    private JsonObject session(JsonObject user) {
        String uuid = UUID.randomUUID().toString();
        sessions.put(uuid, str(user, "id"));
        JsonObject session = new JsonObject();
        session.addProperty("uuid", uuid);
        JsonObject result = wrap("user", user);
        result.add("session", session);
        return result;
    }

    private JsonObject external(String externalId) {
        for (JsonObject user : users.values()) {
            if (externalId != null && externalId.equals(str(user, "external_id"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject venueList() {
        JsonArray result = new JsonArray();
        venues.values().forEach(result::add);
        return wrap("venues", result);
    }

    /** Metres from the venue's location to the position (equirectangular, fine at these distances). */
    private static double distance(JsonObject venue, double latitude, double longitude) {
        JsonObject location = venue.getAsJsonObject("location");
        double x = Math.toRadians(location.get("longitude").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
        double y = Math.toRadians(location.get("latitude").getAsDouble() - latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    private JsonObject region(String id) throws ApiError {
        for (JsonObject venue : venues.values()) {
            for (JsonElement region : venue.has("regions") ? venue.getAsJsonArray("regions") : new JsonArray()) {
                if (id.equals(str(region.getAsJsonObject(), "id"))) {
                    return region.getAsJsonObject();
                }
            }
        }
        throw new ApiError(404, 1118, "No such region");
    }

    private JsonObject venue(String id) throws ApiError {
        JsonObject venue = venues.get(id);
        if (venue == null) {
            throw new ApiError(404, 1112, "The venue does not exist");
        }
        return venue;
    }

    private JsonObject checkin(Call call, String id) throws ApiError {
        for (JsonObject checkin : list(checkins, call.userId())) {
            if (id.equals(str(checkin, "id"))) {
                return checkin;
            }
        }
        throw new ApiError(404, 1113, "No such check-in");
    }

    private JsonObject checkoutRequest(Call call, JsonObject request, JsonObject checkin, JsonObject venue) throws ApiError {
        String cardId = str(request, "credit_card_id");
        JsonObject card = null;
        for (JsonObject candidate : list(creditCards, call.userId())) {
            if (candidate.get("id").getAsString().equals(cardId)) {
                card = candidate;
            }
        }
        if (card == null) {
            throw new ApiError(422, 4921, "The card is invalid");
        }
        JsonObject response = new JsonObject();
        response.addProperty("id", checkoutRequests.size() + 1);
        response.addProperty("state", "pending");
        response.add("user", call.user());
        response.add("venue", venue);
        response.add("checkin", checkin);
        response.add("credit_card", card);
        JsonArray deliverables = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("deliverable_items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject requested = new JsonObject();
            requested.addProperty("id", nextId());
            requested.add("amount", item.get("amount"));
            requested.add("deliverable", deliverableById(venue, str(item, "deliverable_id")));
            deliverables.add(requested);
        }
        response.add("checkout_request_deliverables", deliverables);
        response.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new java.util.Date()));
        if (checkin != null) {
            checkin.addProperty("checkout_request_state", "pending");
        }
        checkoutRequests.add(response);
        return response;
    }

    private JsonObject deliverableById(JsonObject venue, String id) {
        for (JsonElement category : deliverableCategories.getOrDefault(str(venue, "id"), new JsonArray())) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("deliverables")) {
                if (id != null && id.equals(str(item.getAsJsonObject(), "id"))) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject reservation(Call call) throws ApiError {
        call.userId();
        JsonObject reservation = reservations.get(call.params[0]);
        if (reservation == null) {
            throw new ApiError(404, 1112, "No such reservation");
        }
        return reservation;
    }

    private JsonObject folio(JsonObject reservation) {
        JsonObject folio = new JsonObject();
        folio.add("folio_id", reservation.get("id"));
        folio.add("reservation_number", reservation.get("confirmation_id"));
        folio.add("profile_last_name", reservation.get("last_name"));
        folio.addProperty("status", "open");
        folio.add("deliverables", reservation.has("charges") ? reservation.get("charges") : new JsonArray());
        return folio;
    }

    private static void cardFields(JsonObject from, JsonObject to) {
        for (String field : new String[]{"brand", "external_card_id", "last_four", "use_case", "provider"}) {
            copy(from, to, field);
        }
        JsonObject address = to.has("address") ? to.getAsJsonObject("address") : new JsonObject();
        for (String field : new String[]{"street_name", "city_name", "zip", "country_code", "business_name"}) {
            copy(from, address, field);
        }
        to.add("address", address);
    }

    private JsonObject cards(String userId) {
        JsonArray result = new JsonArray();
        list(creditCards, userId).forEach(result::add);
        return wrap("credit_cards", result);
    }

    private JsonObject preference(String id) throws ApiError {
        JsonObject preference = preferences.get(id);
        if (preference == null) {
            throw new ApiError(404, 1116, "No such preference");
        }
        return preference;
    }

    private JsonObject preferenceList(String userId, List<String> selected) {
        JsonArray result = new JsonArray();
        for (JsonObject preference : preferences.values()) {
            if (userId != null || preference.get("public").getAsBoolean()) {
                JsonObject copy = preference.deepCopy();
                copy.addProperty("selected", selected != null && selected.contains(str(preference, "id")));
                result.add(copy);
            }
        }
        return wrap("preferences", result);
    }

    private JsonObject customPreference(Call call, String id) throws ApiError {
        call.userId();
        Map<String, String> fields = call.fields();
        JsonObject category = null;
        for (JsonElement candidate : preferenceCategories) {
            if (candidate.getAsJsonObject().get("id").getAsString().equals(fields.get("preference_category_id"))) {
                category = candidate.getAsJsonObject();
            }
        }
        if (category == null || !category.get("allows_custom_items").getAsBoolean()) {
            throw new ApiError(422, 1116, "The preference cannot be saved");
        }
        JsonObject preference = id == null ? new JsonObject() : preference(id);
        preference.addProperty("id", id == null ? "p" + nextId() : id);
        preference.addProperty("name", fields.get("name"));
        preference.addProperty("public", false);
        preference.add("preference_category", category);
        preferences.put(str(preference, "id"), preference);
        return preference;
    }

    private JsonObject notification(Call call, String id) throws ApiError {
        for (JsonObject notification : list(notifications, call.userId())) {
            if (id.equals(str(notification, "id"))) {
                return notification;
            }
        }
        throw new ApiError(404, 1, "No such notification");
    }

    private static JsonObject status(String id) {
        JsonObject status = new JsonObject();
        status.addProperty("status", "ok");
        status.addProperty("id", id);
        return status;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(name, value);
        return result;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String name) {
        if (from != null && from.has(name)) {
            to.add(name, from.get(name));
        }
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty() && !text.startsWith("{") && !text.startsWith("--")) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            Route route = null;
            String[] params = null;
            for (Map.Entry<Pattern, Route> entry : routes.getOrDefault(exchange.getRequestMethod(), Map.of()).entrySet()) {
                Matcher matcher = entry.getKey().matcher(path);
                if (matcher.matches()) {
                    route = entry.getValue();
                    params = new String[matcher.groupCount()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = matcher.group(i + 1);
                    }
                    break;
                }
            }
            if (route == null) {
                throw new ApiError(404, 1, "No such path: " + exchange.getRequestMethod() + " " + path);
            }
            synchronized (this) {
                result = route.handle(new Call(exchange, params, body));
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject body = wrap("errors", errors);
            body.addProperty("error", e.getMessage());
            result = body;
        } catch (RuntimeException e) {
            status = 400;
            result = wrap("error", new com.google.gson.JsonPrimitive(String.valueOf(e)));
        }
        byte[] bytes = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
