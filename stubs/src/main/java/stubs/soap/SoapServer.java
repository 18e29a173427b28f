/*
 * Stand-in for the app's SOAP web service (its backend, which can't be had here): a small working
 * server on the JDK's HTTP server. It reads the envelopes the app sends (Envelope, Body, operation
 * element, request) and answers each operation with the XML the app's response classes read, in
 * <ns2:{operation}Response><return>...</return>, or with a SOAP fault whose detail holds the
 * HRSException the app's HRSErrorEnvelope reads. It works on the hotels, accounts and cost centres of
 * stubs/soap/hotels.csv, accounts.csv and costcenters.csv, and the companies' payment options and custom
 * booking attributes of paymentoptions.csv and inputfields.csv: search by place and dates (with two-page
 * paging, three hotels first and the rest as the next result page), prices by nights and rooms (and, in the
 * hotel details, the deal rate for the nights of the deals of the day), bookings
 * kept in memory with what was sent with them and found by number and code, accounts that log in. It
 * also serves the hotels' pictures it names (GET /pictures/KEY.jpg), each a plain placeholder image (stubs/soap/picture.jpg).
 *
 * Run: java -cp <classes> stubs.soap.SoapServer [port]  (8090 by default; the app's
 * SoapEndpointProvider points at http://127.0.0.1:8090/hrs unless told otherwise).
 */
package stubs.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SoapServer {

    public static final int DEFAULT_PORT = 8090;
    public static final String PATH = "/hrs";
    /** The place suggestion (matchmaker) service: GET ?q=text answers the JSON list of the places starting so. */
    public static final String MATCHMAKER = "/matchmaker";
    /** The hotels' pictures: GET /pictures/KEY.jpg answers a plain placeholder image for each hotel it names. */
    public static final String PICTURES = "/pictures";
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SERVICE = "com.garnolor.soap.hrs";

    /** Operations answered with no data beyond the result code. */
    private static final List<String> PLAIN = Arrays.asList("myHRSUserAccountSave", "myHRSUserAccountPasswordReset",
            "cILayout", "cILastProfileUpdate", "hotelSearch",
            "hotelSearchResultPage", "myHRSUserCheckAndCreateAccount", "myHRSUserAccountUpgrade",
            "myHRSBusinessAccountCreation", "myHRSDoubleOptInResend");

    private final List<String[]> hotels = read("hotels.csv");
    private final List<String[]> accounts = read("accounts.csv");
    private final List<String[]> costCenters = read("costcenters.csv");
    private final List<String[]> inputFields = read("inputfields.csv");
    private final List<String[]> paymentOptions = read("paymentoptions.csv");
    private final Map<String, Booking> bookings = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    private final Map<String, String> bonusCards = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    private final Map<String, List<String>> ratings = new ConcurrentHashMap<>();
    /** The smart-hotel token of each account (cIUserAccountSave), sent with the account. */
    private final Map<String, String> velsarelTokens = new ConcurrentHashMap<>();
    private final AtomicInteger bookingNumbers = new AtomicInteger(4711000);
    /** Hotels on the first page of a search with two-page paging; the rest is its next result page. */
    private static final int PAGE = 3;
    /** A saved review's traveller type and each of its votes. */
    private static final Pattern PERSON_TYPE = Pattern.compile("<ratingPersonType>([^<]+)<");
    private static final Pattern VOTE = Pattern.compile("<ratingType>([^<]+)</ratingType><ratingValue>([0-9.]+)<");
    /** The path of a hotel's picture, its hotel key in the group. */
    private static final Pattern PICTURE = Pattern.compile(PICTURES + "/([^/]+)\\.jpg");
    /** The e-mail address in the claims of a sign-in's ID token. */
    private static final Pattern EMAIL_CLAIM = Pattern.compile("\"email\"\\s*:\\s*\"([^\"]+)\"");
    private volatile String nextPage;
    /** The requests received, counted by operation. */
    public final Map<String, AtomicInteger> received = new ConcurrentHashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        SoapServer server = new SoapServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("SOAP stand-in at " + server.getEndpoint());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public SoapServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.createContext(MATCHMAKER, this::matchmaker);
        server.createContext(PICTURES, this::picture);
        server.start();
        return this;
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public String getMatchmakerEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + MATCHMAKER;
    }

    /** The address of a hotel's picture at this server. */
    private String pictureUrl(String[] hotel) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PICTURES + "/" + hotel[0] + ".jpg";
    }

    private void picture(HttpExchange exchange) throws IOException {
        Matcher name = PICTURE.matcher(exchange.getRequestURI().getPath());
        if (!name.matches() || hotels.stream().noneMatch(hotel -> hotel[0].equals(name.group(1)))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body;
        // Every hotel that passes the check above gets the same placeholder bytes in this stub,
        // unlike the real service, which serves each hotel's own pictures.
        try (InputStream image = SoapServer.class.getResourceAsStream("/stubs/soap/picture.jpg")) {
            body = image.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void matchmaker(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher text = Pattern.compile("(?:^|&)q=([^&]*)").matcher(query == null ? "" : query);
        String prefix = text.find() ? java.net.URLDecoder.decode(text.group(1), "UTF-8").toLowerCase(Locale.ROOT) : "";
        Map<String, String> places = new LinkedHashMap<>();
        for (String[] hotel : hotels) {
            if (!prefix.isEmpty() && hotel[5].toLowerCase(Locale.ROOT).startsWith(prefix)) {
                places.putIfAbsent(hotel[7], "{\"LocationID\":" + hotel[7] + ",\"LocationName\":\"" + hotel[5] + "\",\"Category\":\"CITY\",\"LID\":\""
                        + hotel[6] + "\",\"lat\":" + hotel[8] + ",\"lon\":" + hotel[9] + "}");
            }
        }
        byte[] body = ("[" + String.join(",", places.values()) + "]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Element operation = firstChild(firstChild(parse(exchange.getRequestBody()), "Body"), null);
            String name = operation.getLocalName();
            received.computeIfAbsent(name, n -> new AtomicInteger()).incrementAndGet();
            answer = "<ns2:" + name + "Response xmlns:ns2=\"" + SERVICE + "\"><return>"
                    + answer(name, firstChild(operation, "request")) + "<resultCode>0</resultCode></return></ns2:" + name + "Response>";
        } catch (Fault fault) {
            status = 500;
            answer = "<env:Fault><faultcode>env:Server</faultcode><faultstring>" + esc(fault.getMessage())
                    + "</faultstring><detail><ns2:HRSException xmlns:ns2=\"" + SERVICE + "\"><code>" + fault.code
                    + "</code><message>" + esc(fault.getMessage()) + "</message><traceId>" + UUID.randomUUID()
                    + "</traceId></ns2:HRSException></detail></env:Fault>";
        } catch (Exception e) {
            status = 500;
            answer = "<env:Fault><faultcode>env:Client</faultcode><faultstring>" + esc(String.valueOf(e))
                    + "</faultstring><detail><ns2:HRSException xmlns:ns2=\"" + SERVICE + "\"><code>-1</code><message>"
                    + esc(String.valueOf(e)) + "</message></ns2:HRSException></detail></env:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"" + SOAP + "\"><env:Body>"
                + answer + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String operation, Element request) throws Fault {
        switch (operation) {
            case "hotelAvail":
                return hotelAvail(request);
            case "hotelAvailResultPage":
                if (nextPage == null) {
                    throw new Fault(10102, "no further result page");
                }
                return nextPage;
            case "hotelDetailSearch":
                return "<detailSearchHotel>" + tag("hotelKey", hotel(text(request, "hotelKey"))[0])
                        + "<hotelDetail>" + hotelDetailXml(hotel(text(request, "hotelKey"))) + "</hotelDetail></detailSearchHotel>";
            case "hotelDetailAvail":
                return hotelDetailAvail(request);
            case "hotelPictures":
                return hotelPictures(request);
            case "hotelVideos":
                hotel(text(request, "hotelKey"));
                return "";
            case "hotelDeals":
                return hotelDeals(request);
            case "hotelDealList":
                return hotelDealList();
            case "hotelRatings":
            case "hotelRatingsResultPage":
                List<String> saved = ratings.getOrDefault(hotel(text(request, "hotelKey"))[0], new ArrayList<>());
                return tag("pageNumber", "1") + tag("maxPageNumber", "1") + tag("userRatingCount", String.valueOf(saved.size())) + String.join("", saved);
            case "myHRSHotelRatingSave":
                return saveRating(request);
            case "constantTypeValues":
                String constantType = text(request, "constantTypeKey");
                String legalText = LEGAL_TEXTS.get(constantType);
                return "<constantTypeValues>" + tag("name", constantType) + tag("type", "STRING")
                        + (legalText != null ? tag("values", legalText) : tag("values", "DEU") + tag("values", "NLD")) + "</constantTypeValues>";
            case "cIPriceLimit":
                // a company's travellers have a price limit, other users none
                return customer(text(request, "mainCustomerKey")) == null ? "" : "<priceLimitCustomer>" + price(150, "EUR") + "</priceLimitCustomer>";
            case "cIValidateCustomerKey":
                return tag("customerKeyValid", String.valueOf(customer(text(request, "customerKey")) != null));
            case "cIClientConfiguration":
                String[] customer = customer(text(request, "mainCustomerKey"));
                // a company that signs its users in at the hosted sign-in names its identity provider there
                String signIn = customer == null ? null : column(customer, 10, null);
                return tag("closedShop", customer == null ? "DISABLE" : column(customer, 9, "DISABLE")) + tag("triplinkConnected", "false")
                        + (customer == null ? "" : "<ciClient>" + tag("shortName", signIn) + tag("name", customer[6] + " GmbH")
                        + tag("clientType", signIn != null ? "COGNITO" : null) + tag("companyName", customer[6] + " GmbH")
                        + tag("companyId", customer[3]) + tag("costCenterId", customer[2]) + tag("status", "ACTIVE") + "</ciClient>");
            case "cIPaymentOptions":
                return paymentOptions(request);
            case "cIReservationInputFieldDescriptions":
                return inputFieldDescriptions(text(request, "mainCustomerKey"));
            case "cICompanyCostCenters":
                return companyCostCenters(customer(text(request, "mainCustomerKey")));
            case "cICompanyLocations":
                return companyLocations();
            case "cIProperties":
                return tag("reservationOnCompanyAccountPossible", "false");
            case "triplinkValidateUser":
                return tag("valid", String.valueOf(account(text(request, "email")) != null));
            case "hotelReservation":
                return hotelReservation(request);
            case "hotelReservationInformation":
                return hotelReservationInformation(booking(request));
            case "hotelReservationCancellation":
                return hotelReservationCancellation(booking(request));
            case "login":
                return login(request);
            case "myHRSUserAccount":
                // the user's status with the company of the customer key asked for: none with another company
                String[] account = account(user(request));
                String company = text(request, "credentials/customerKey");
                return myHRSUserAccount(account, company == null || company.equals(account[2]) ? column(account, 8, "1") : "0");
            case "hotelReservationConfirmation":
                booking(request);
                return "";
            case "version":
                return tag("version", "1.0");
            case "logout":
                sessions.remove(String.valueOf(text(request, "session/sessionKey")));
                return "";
            case "myHRSUserAccountSave":
                return myHRSUserAccountSave(request);
            case "cIUserAccountSave":
                String velsarelToken = text(request, "ciUserAccount/velsarelToken");
                if (velsarelToken != null) {
                    velsarelTokens.put(user(request), velsarelToken);
                }
                return "";
            case "myHRSUserCheckAndCreateAccount":
                // the account of a company sign-in: the user its ID token names, of the company of the key; the tokens then sign the user's requests
                String idToken = text(request, "ssoTokens/idToken");
                if (text(request, "ssoTokens/accessToken") == null || idToken == null) {
                    throw new Fault(-99979, "sign-in tokens missing");
                }
                Matcher email = EMAIL_CLAIM.matcher(new String(java.util.Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8));
                String[] signedIn = account(email.find() ? email.group(1) : null);
                if (signedIn == null || !signedIn[2].equals(text(request, "mainCustomerKey"))) {
                    throw new Fault(-7000, "no account of this company for the sign-in");
                }
                sessions.put(idToken, signedIn[0]);
                return "";
            case "myHRSUserAccountPasswordReset":
                if (account(text(request, "myHRSUserAccountEmailAddress")) == null) {
                    throw new Fault(-7001, "no account with this e-mail address");
                }
                return "";
            case "myHRSHotelFavorites":
                return "<myHRSHotelFavorites>" + tags("hotelKeys", favorites.getOrDefault(user(request), new LinkedHashSet<>()))
                        + "</myHRSHotelFavorites>";
            case "myHRSHotelFavoriteSave":
                Set<String> keys = favorites.computeIfAbsent(user(request), u -> new LinkedHashSet<>());
                if (Boolean.parseBoolean(text(request, "favorite"))) {
                    keys.add(hotel(text(request, "hotelKey"))[0]);
                } else {
                    keys.remove(text(request, "hotelKey"));
                }
                return "";
            case "myHRSHotelReservationProfiles":
                return tags("privateMyHRSHotelReservationProfiles", profiles.getOrDefault(user(request), new LinkedHashMap<>()).values());
            case "myHRSHotelReservationProfileSave":
                Element profile = firstChild(request, "myHRSHotelReservationProfile");
                profiles.computeIfAbsent(user(request), u -> new LinkedHashMap<>()).put(text(profile, "profileName"), inner(profile));
                return "";
            case "myHRSHotelReservationProfileDelete":
                profiles.getOrDefault(user(request), new LinkedHashMap<>()).remove(text(request, "profileName"));
                return "";
            case "myHRSHotelReservationHistory":
                return myHRSHotelReservationHistory(user(request));
            default:
                if (PLAIN.contains(operation)) {
                    return "";
                }
                throw new Fault(-1, "unknown operation " + operation);
        }
    }

    // ---- hotels

    private String hotelAvail(Element request) throws Fault {
        String place = text(request, "searchCriterion/locationCriterion/locationName");
        String locationId = text(request, "searchCriterion/locationCriterion/locationId");
        Stay stay = new Stay(request);
        List<String> offers = new ArrayList<>();
        String[] location = null;
        int count = 0;
        for (String[] hotel : hotels) {
            if (hotel[5].equalsIgnoreCase(place) || hotel[7].equals(locationId)) {
                location = hotel;
                count++;
                offers.add("<hotelAvailHotelOffers>" + tag("hotelKey", hotel[0]) + "<hotel>" + hotelXml(hotel, false) + "</hotel>"
                        + roomOffers(hotel, stay, "roomOffers", "offers", false) + "</hotelAvailHotelOffers>");
            }
        }
        if (location == null) {
            // a name that begins the names of several places is ambiguous: those places, no hotels
            Map<String, String[]> places = new LinkedHashMap<>();
            for (String[] hotel : hotels) {
                if (place != null && !place.isEmpty() && hotel[5].toLowerCase(Locale.ROOT).startsWith(place.toLowerCase(Locale.ROOT))) {
                    places.putIfAbsent(hotel[7], hotel);
                }
            }
            if (places.size() < 2) {
                throw new Fault(10102, "location not found: " + (place != null ? place : locationId));
            }
            StringBuilder xml = new StringBuilder(tag("from", stay.from.toString()) + tag("to", stay.to.toString())
                    + tag("hotelAvailHotelOfferCount", "0"));
            for (String[] hotel : places.values()) {
                xml.append(locationXml(hotel));
            }
            return xml + tag("pageNumber", "1") + tag("maxPageNumber", "1") + tag("primaryClusterResults", "0");
        }
        List<String> keys = texts(request, "genericCriteria/key");
        int shown = keys.contains("twoPagePaging") && "true".equals(texts(request, "genericCriteria/value").get(keys.indexOf("twoPagePaging")))
                ? Math.min(count, PAGE) : count;
        nextPage = tag("from", stay.from.toString()) + tag("to", stay.to.toString()) + String.join("", offers.subList(shown, count))
                + tag("hotelAvailHotelOfferCount", String.valueOf(count - shown)) + locationXml(location)
                + tag("pageNumber", "2") + tag("maxPageNumber", "2") + tag("primaryClusterResults", String.valueOf(count - shown));
        return tag("from", stay.from.toString()) + tag("to", stay.to.toString()) + String.join("", offers.subList(0, shown))
                + tag("hotelAvailHotelOfferCount", String.valueOf(shown)) + locationXml(location)
                + tag("pageNumber", "1") + tag("maxPageNumber", shown < count ? "2" : "1") + tag("primaryClusterResults", String.valueOf(shown));
    }

    private static String locationXml(String[] hotel) {
        return "<locations>" + tag("locationType", "CITY") + tag("locationName", hotel[5]) + tag("iso3Country", hotel[6])
                + tag("locationId", hotel[7]) + "<geoPosition>" + tag("latitude", hotel[8]) + tag("longitude", hotel[9])
                + "</geoPosition></locations>";
    }

    private String hotelDetailAvail(Element request) throws Fault {
        String[] hotel = hotel(text(request, "hotelKey"));
        Stay stay = new Stay(request);
        return tag("from", stay.from.toString()) + tag("to", stay.to.toString()) + "<detailAvailHotelOffer>"
                + tag("hotelKey", hotel[0]) + "<hotelDetail>" + hotelDetailXml(hotel) + "</hotelDetail>"
                + roomOffers(hotel, stay, "roomOfferDetails", "offerDetails", isDealStay(stay)) + "</detailAvailHotelOffer>";
    }

    /** The nights of the deals of the day (hotelDealList): from today to the end of their period. */
    private static final int DEAL_DAYS = 30;

    /** Whether the night is one of the deals of the day, from today to the end of their period. */
    private static boolean isDealNight(LocalDate night) {
        return !night.isBefore(LocalDate.now()) && !night.isAfter(LocalDate.now().plusDays(DEAL_DAYS));
    }

    /** Whether each night of the stay is a night of the deals of the day. */
    private static boolean isDealStay(Stay stay) {
        return isDealNight(stay.from) && isDealNight(stay.to.minusDays(1));
    }

    /**
     * One room offer per room asked for; its price is the room's nights at the hotel's rate. For a stay of deal nights a
     * second offer follows, the deal (hrsDeal) at hotelDeals' price of each night for a room of its type.
     */
    private String roomOffers(String[] hotel, Stay stay, String roomTag, String offerTag, boolean deal) {
        StringBuilder xml = new StringBuilder();
        double nightly = Double.parseDouble(hotel[10]);
        for (int room = 1; room <= stay.adults.size(); room++) {
            boolean doubleRoom = stay.adults.get(room - 1) > 1;
            String key = hotel[0] + "-" + stay.from + "-" + stay.to + "-" + room;
            xml.append('<').append(roomTag).append("><room>").append(tag("id", String.valueOf(room)))
                    .append(tag("roomType", doubleRoom ? "DOUBLE" : "SINGLE"))
                    .append(tag("adultCount", String.valueOf(stay.adults.get(room - 1)))).append("</room>")
                    .append(offer(hotel, stay, doubleRoom, offerTag, key, column(hotel, 16), nightly)); // the hotel's rate kind, e.g. hotDeal
            if (deal) {
                xml.append(offer(hotel, stay, doubleRoom, offerTag, key + "-deal", "hrsDeal", offerNightly(hotel, doubleRoom, true)));
            }
            xml.append("</").append(roomTag).append('>');
        }
        return xml.toString();
    }

    /** An offer of a room: its key, description, breakfast, the flag of its rate (none when null), its cancellation terms and its prices at the nightly rate. */
    private String offer(String[] hotel, Stay stay, boolean doubleRoom, String offerTag, String key, String rateFlag, double nightly) {
        double total = nightly * stay.nights;
        return "<" + offerTag + ">" + tag("offerKey", key)
                + "<roomDescriptions>" + tag("roomDescription", doubleRoom ? "Double room" : "Single room") + "</roomDescriptions>"
                + tag("breakfastType", hotel[12]) + (rateFlag != null ? tag(rateFlag, "true") : "") + cancellationTerms(rateFlag, stay.from)
                + "<averagePriceCustomer>" + customerPrice(nightly, stay) + "</averagePriceCustomer>"
                + "<averageRoomPriceCustomer>" + customerPrice(nightly, stay) + "</averageRoomPriceCustomer>"
                + "<totalPriceCustomer>" + customerPrice(total, stay) + "</totalPriceCustomer>"
                + "<totalPriceHotel>" + price(total, hotel[11]) + "</totalPriceHotel>"
                + "</" + offerTag + ">";
    }

    /** The cancellation terms of a rate: a plain rate (no flag) is cancellable free of charge until the arrival day, a hot-tariff or deal rate not. */
    private static String cancellationTerms(String rateFlag, LocalDate arrival) {
        return rateFlag == null ? tag("cancelable", "true") + tag("cancellationDeadline", arrival.toString()) : tag("cancelable", "false");
    }

    /** A night's price of a room's offer: the hotel's rate, or for the deal (its key ends in -deal) hotelDeals' price to the cent. */
    private static double offerNightly(String[] hotel, boolean doubleRoom, boolean deal) {
        return deal ? Math.round(dealNightly(hotel, doubleRoom) * 100) / 100.0 : Double.parseDouble(hotel[10]);
    }

    /** A night's deal price of a room of the hotel (hotelDeals): a quarter off the hotel's rate, a single room a fifth off that again. */
    private static double dealNightly(String[] hotel, boolean doubleRoom) {
        double nightly = Double.parseDouble(hotel[10]) * 0.75;
        return doubleRoom ? nightly : nightly * 0.8;
    }

    private String hotelPictures(Element request) throws Fault {
        StringBuilder xml = new StringBuilder();
        for (String key : texts(request, "hotelKeys")) {
            String[] hotel = hotel(key);
            xml.append("<hotelPictures>").append(tag("hotelKey", hotel[0])).append("<pictures>").append(tag("pictureId", hotel[0] + "-1"))
                    .append(tag("width", "800")).append(tag("height", "600"))
                    .append(tag("url", pictureUrl(hotel))).append("</pictures></hotelPictures>");
        }
        return xml.toString();
    }

    private static String hotelXml(String[] hotel, boolean detail) {
        return tag("hotelName", hotel[1]) + tag("category", hotel[2]) + tag("street", hotel[3]) + tag("postalCode", hotel[4])
                + tag("city", hotel[5]) + tag("iso3Country", hotel[6]) + tag("locationId", hotel[7])
                + "<geoPosition>" + tag("latitude", hotel[8]) + tag("longitude", hotel[9]) + "</geoPosition>"
                + (detail ? tag("phone", hotel[13]) + tag("email", hotel[14]) + tag("velsarelVenueId", column(hotel, 15)) : "");
    }

    /** The details of a hotel: its picture, its facilities, and the summaries of the reviews saved for it. */
    private String hotelDetailXml(String[] hotel) {
        StringBuilder xml = new StringBuilder(hotelXml(hotel, true)).append("<media>").append(tag("mediaId", hotel[0] + "-1"))
                .append(tag("mainMedia", "true")).append(tag("mediaWidth", "800")).append(tag("mediaHeight", "600"))
                .append(tag("thumbnailURL", pictureUrl(hotel))).append(tag("mediaURL", pictureUrl(hotel))).append("</media>")
                .append("<equipmentGroups>").append(tag("category", "hotel_facilities"));
        for (String facility : new String[]{"Restaurant", "Bar", "Lift"}) {
            xml.append("<equipments>").append(tag("description", facility)).append("</equipments>");
        }
        xml.append("</equipmentGroups>").append("<equipmentGroups>").append(tag("category", "hotel_data"))
                .append("<equipments>").append(tag("description", hotel[2] + "-star hotel")).append("</equipments></equipmentGroups>");
        // for all travellers (person type "average") and for each traveller type: the overall row counts every review, averages
        // their "average" votes and gives the share recommending the hotel; each other vote type gives its count and mean
        Map<String, double[]> sums = new LinkedHashMap<>(); // counted, votes, sum of the votes, recommending
        for (String review : ratings.getOrDefault(hotel[0], new ArrayList<>())) {
            Matcher person = PERSON_TYPE.matcher(review);
            List<String> travellers = person.find() ? Arrays.asList("average", person.group(1)) : Arrays.asList("average");
            for (String traveller : travellers) {
                double[] overall = sums.computeIfAbsent(traveller + "/average", key -> new double[4]);
                overall[0]++;
                overall[3] += review.contains("<ratingType>hotelRecommendation</ratingType><ratingValue>1<") ? 1 : 0;
            }
            Matcher vote = VOTE.matcher(review);
            while (vote.find()) {
                for (String traveller : travellers) {
                    double[] sum = sums.computeIfAbsent(traveller + "/" + vote.group(1), key -> new double[4]);
                    sum[0] += "average".equals(vote.group(1)) ? 0 : 1;
                    sum[1]++;
                    sum[2] += Double.parseDouble(vote.group(2));
                }
            }
        }
        for (Map.Entry<String, double[]> summary : sums.entrySet()) {
            String[] key = summary.getKey().split("/", 2);
            double[] sum = summary.getValue();
            xml.append("<ratings>").append(tag("ratingType", key[1])).append(tag("ratingPersonType", key[0]))
                    .append(tag("ratingCount", String.valueOf((int) sum[0]))).append(tag("averageRating", String.valueOf(sum[1] > 0 ? sum[2] / sum[1] : 0)))
                    .append(tag("recommendationRatePercent", String.valueOf(100 * sum[3] / sum[0]))).append("</ratings>");
        }
        return xml.toString();
    }

    private String[] hotel(String key) throws Fault {
        for (String[] hotel : hotels) {
            if (hotel[0].equals(key)) {
                return hotel;
            }
        }
        throw new Fault(10104, "hotel not found: " + key);
    }

    // ---- bookings

    private String hotelReservation(Element request) throws Fault {
        Element criterion = firstChild(request, "reservationCriterion");
        String[] hotel = hotel(text(criterion, "hotelKey"));
        LocalDate from = date(text(criterion, "from"));
        LocalDate to = date(text(criterion, "to"));
        if (!to.isAfter(from)) {
            throw new Fault(10102, "departure must follow arrival");
        }
        if (text(request, "orderer/lastName") == null) {
            throw new Fault(-4500, "orderer missing");
        }
        int rooms = Math.max(1, texts(criterion, "reservationRoomCriteria").size());
        Booking booking = new Booking(String.valueOf(bookingNumbers.incrementAndGet()),
                String.valueOf(1000 + (int) (Math.random() * 9000)), hotel, from, to, rooms);
        booking.roomTypes = texts(criterion, "reservationRoomCriteria/room/roomType");
        booking.offerKeys = texts(criterion, "reservationRoomCriteria/offerKey");
        for (Element room : children(criterion, "reservationRoomCriteria")) {
            StringBuilder persons = new StringBuilder();
            for (Element person : children(room, "reservationPersons")) {
                persons.append("<reservationPersons>").append(inner(person)).append("</reservationPersons>");
            }
            booking.persons.add(persons.toString());
        }
        for (Element field : children(request, "ciReservationInputFields")) {
            booking.inputFields.append("<ciReservationInputFields>").append(inner(field)).append("</ciReservationInputFields>");
        }
        booking.orderer = inner(firstChild(request, "orderer"));
        booking.customerKey = text(request, "ciMainCustomerKey");
        booking.paymentMode = text(request, "paymentMode");
        // In this stub, bookings live only in this map, so stopping the server forgets them and a
        // later lookup by number and code faults with -6000, unlike a real booking service, which
        // keeps them.
        bookings.put(booking.number, booking);
        booking.user = sessions.get(String.valueOf(text(request, "session/sessionKey")));
        StringBuilder status = new StringBuilder();
        for (int room = 1; room <= rooms; room++) {
            status.append("<reservationRoomStatus>").append(tag("reservationKey", booking.number + "-" + room))
                    .append(tag("status", "RESERVED")).append("</reservationRoomStatus>");
        }
        return tag("reservationProcessKey", booking.number) + tag("reservationProcessPassword", booking.code) + status;
    }

    private String hotelReservationInformation(Booking booking) {
        StringBuilder rooms = new StringBuilder();
        long nights = ChronoUnit.DAYS.between(booking.from, booking.to);
        for (int room = 1; room <= booking.rooms; room++) {
            String offerKey = room <= booking.offerKeys.size() ? booking.offerKeys.get(room - 1) : null;
            // the price of the offer booked for the room
            boolean deal = offerKey != null && offerKey.endsWith("-deal");
            String roomType = room <= booking.roomTypes.size() ? booking.roomTypes.get(room - 1) : "DOUBLE";
            double total = offerNightly(booking.hotel, !"SINGLE".equalsIgnoreCase(roomType), deal) * nights;
            rooms.append("<reservationInformationRoomDetails>").append(tag("reservationKey", booking.number + "-" + room))
                    .append(tag("hotelKey", booking.hotel[0])).append(tag("from", booking.from.toString())).append(tag("to", booking.to.toString()))
                    .append(tag("reservationStatus", booking.cancelled ? "CANCELED" : "RESERVED")).append(tag("customerKey", booking.customerKey))
                    .append(booking.paymentMode == null ? "" : "<paymentMode>" + tag("value", booking.paymentMode) + "</paymentMode>")
                    .append("<orderer>").append(booking.orderer).append("</orderer>").append(booking.inputFields)
                    .append("<hotelDetail>").append(hotelXml(booking.hotel, true)).append("</hotelDetail>")
                    .append("<reservationRoomOfferDetail><room>").append(tag("id", String.valueOf(room)))
                    .append(tag("roomType", roomType)).append("</room>")
                    .append(room <= booking.persons.size() ? booking.persons.get(room - 1) : "").append("<offerDetail>")
                    .append(tag("offerKey", offerKey)).append(tag("breakfastType", booking.hotel[12]))
                    .append(cancellationTerms(deal ? "hrsDeal" : column(booking.hotel, 16), booking.from))
                    .append("<averageBreakfastPriceHotel>").append(price(0, booking.hotel[11])).append("</averageBreakfastPriceHotel>")
                    .append("<averageBreakfastPriceCustomer>").append(price(0, booking.hotel[11])).append("</averageBreakfastPriceCustomer>")
                    .append("<totalPriceHotel>").append(price(total, booking.hotel[11])).append("</totalPriceHotel>")
                    .append("<totalPriceCustomer>").append(price(total, booking.hotel[11]))
                    .append("</totalPriceCustomer></offerDetail></reservationRoomOfferDetail></reservationInformationRoomDetails>");
        }
        return tag("reservationProcessKey", booking.number) + tag("reservationProcessPassword", booking.code) + rooms;
    }

    private String hotelReservationCancellation(Booking booking) throws Fault {
        if (booking.cancelled) {
            throw new Fault(3601, "reservation " + booking.number + " is already cancelled");
        }
        booking.cancelled = true;
        return "<cancellationStatus>" + tag("reservationKey", booking.number) + tag("cancellationKey", "C" + booking.number)
                + tag("status", "CANCELED") + "</cancellationStatus>";
    }

    private Booking booking(Element request) throws Fault {
        Booking booking = bookings.get(String.valueOf(text(request, "reservationProcessKey")));
        if (booking == null || !booking.code.equals(text(request, "reservationProcessPassword"))) {
            throw new Fault(-6000, "no reservation with this number and code");
        }
        return booking;
    }

    // ---- accounts

    private String login(Element request) throws Fault {
        String[] account = loggedIn(request);
        String session = UUID.randomUUID().toString();
        sessions.put(session, account[0]);
        return "<session>" + tag("sessionKey", session) + "</session>";
    }

    private String myHRSUserAccount(String[] account, String status) {
        return tag("accountStatus", status) + "<myHRSUserAccount>" + tag("user", account[0]) + tag("customerKey", account[2]) + tag("userId", account[3])
                + tag("velsarelToken", velsarelTokens.get(account[0]))
                + "<myHRSUserPerson>" + tag("title", account[4]) + tag("firstName", account[5]) + tag("lastName", account[6])
                + tag("email", account[7]) + "</myHRSUserPerson>" + bonusCards.getOrDefault(account[0], "") + "</myHRSUserAccount>";
    }

    /** A new account (the credentials name an unknown user) or the account's new person data. */
    private String myHRSUserAccountSave(Element request) throws Fault {
        String user = text(request, "myHRSCredentials/user");
        String[] account = account(user);
        if (account != null) {
            account = loggedIn(request);
            account[1] = text(request, "newPassword") != null ? text(request, "newPassword") : account[1];
        } else if (user == null || text(request, "myHRSCredentials/password") == null) {
            throw new Fault(-7000, "user or password missing");
        } else {
            account = new String[] {user, text(request, "myHRSCredentials/password"), String.valueOf(7100000 + accounts.size()),
                    String.valueOf(600 + accounts.size()), null, null, null, user};
            accounts.add(account);
        }
        String person = "myHRSUserAccount/myHRSUserPerson/";
        for (int i = 4; i < 7; i++) {
            String value = text(request, person + new String[] {"title", "firstName", "lastName"}[i - 4]);
            account[i] = value != null ? value : account[i];
        }
        Element saved = firstChild(request, "myHRSUserAccount");
        if (saved != null) {
            StringBuilder cards = new StringBuilder();
            for (Element card : children(saved, "bonusCards")) {
                cards.append("<bonusCards>").append(inner(card)).append("</bonusCards>");
            }
            bonusCards.put(account[0], cards.toString());
        }
        return "";
    }

    /** The bookings made with the user's session or credentials. */
    private String myHRSHotelReservationHistory(String user) {
        StringBuilder xml = new StringBuilder();
        for (Booking booking : bookings.values()) {
            if (user.equals(booking.user)) {
                xml.append("<privateMyHRSHotelReservationHistory>").append(tag("reservationProcessKey", booking.number))
                        .append(tag("reservationProcessPassword", booking.code)).append(tag("hotelKey", booking.hotel[0]))
                        .append(tag("hotelName", booking.hotel[1])).append(tag("street", booking.hotel[3]))
                        .append(tag("city", booking.hotel[5])).append(tag("category", booking.hotel[2]))
                        .append(tag("from", booking.from.toString())).append(tag("to", booking.to.toString()))
                        .append(tag("reservationStatus", booking.cancelled ? "canceled" : "reserved"))
                        .append(tag("latitude", booking.hotel[8])).append(tag("longitude", booking.hotel[9]))
                        .append(tag("velsarelVenueId", column(booking.hotel, 15))).append("</privateMyHRSHotelReservationHistory>");
            }
        }
        return xml.toString();
    }

    /** The user of the request's session, else of its credentials. */
    private String user(Element request) throws Fault {
        String user = sessions.get(String.valueOf(text(request, "session/sessionKey")));
        user = user != null ? user : sessions.get(String.valueOf(text(request, "ssoTokens/idToken")));
        return user != null ? user : loggedIn(request)[0];
    }

    private String[] loggedIn(Element request) throws Fault {
        String[] account = account(text(request, "myHRSCredentials/user"));
        if (account == null || !account[1].equals(text(request, "myHRSCredentials/password"))) {
            throw new Fault(-7000, "user or password invalid");
        }
        return account;
    }

    private String[] customer(String customerKey) {
        for (String[] account : accounts) {
            if (account[2].equals(customerKey)) {
                return account;
            }
        }
        return null;
    }

    /** The company's payment options of paymentoptions.csv; the one asked for is chosen, else the first. The billing address is the chosen cost centre's. */
    private String paymentOptions(Element request) throws Fault {
        String mainCustomerKey = text(request, "mainCustomerKey");
        String asked = text(request, "paymentChoice");
        StringBuilder xml = new StringBuilder();
        String[] chosen = null;
        for (String[] option : paymentOptions) {
            if (option[0].equals(mainCustomerKey)) {
                chosen = chosen == null || option[3].equals(asked) ? option : chosen;
                xml.append("<paymentOptions>").append(tag("name", option[1])).append(tag("displayName", option[2]))
                        .append(tag("paymentChoice", option[3])).append(tag("paymentMode", option[4])).append(tag("paymentConfigurationType", column(option, 5)))
                        .append(tag("paymentConfigurationId", column(option, 6))).append(tag("usePaymentConfigurationIdInReservation", String.valueOf(column(option, 6) != null)))
                        .append("</paymentOptions>");
            }
        }
        if (chosen == null) {
            throw new Fault(-5000, "no payment options for customer " + mainCustomerKey);
        }
        String costCenter = text(request, "selectedCostCenterId");
        return tag("paymentMode", chosen[4]) + xml + tag("selectedPaymentChoice", chosen[3]) + tag("selectedPaymentConfigurationId", column(chosen, 6))
                + tag("showCreditCardSelection", "false") + tag("showCreditCardFields", String.valueOf(chosen[3].equals("paymentWithCreditCard")))
                + (costCenter == null ? "" : "<billingAddressHandling>" + tag("readonly", "true") + tag("fillWithCostCenterAddress", "true")
                + tag("useCostCenterAddressInReservation", "true") + tag("costCenterId", costCenter) + "</billingAddressHandling>");
    }

    /** The company's custom booking attributes of inputfields.csv. */
    private String inputFieldDescriptions(String mainCustomerKey) {
        StringBuilder xml = new StringBuilder();
        for (String[] field : inputFields) {
            if (field[0].equals(mainCustomerKey)) {
                xml.append("<reservationInputFieldDescriptions>").append(tag("inputFieldDescriptionKey", field[1])).append(tag("fieldType", field[2]))
                        .append(tag("valueType", field[3])).append(tag("label", field[4])).append(tag("mandatory", field[5])).append(tag("visible", "true"));
                for (String value : column(field, 6) == null ? new String[0] : field[6].split("\\|")) {
                    xml.append("<listValues>").append(tag("valueKey", value.split("=")[0])).append(tag("value", value.split("=")[1])).append("</listValues>");
                }
                xml.append("</reservationInputFieldDescriptions>");
            }
        }
        return xml.toString();
    }

    /** A column of a data row; null when empty or missing. */
    private static String column(String[] row, int index) {
        return index < row.length && !row[index].isEmpty() ? row[index] : null;
    }

    // ---- ratings, deals, company

    private String saveRating(Element request) throws Fault {
        String[] hotel = hotel(text(request, "hotelKey"));
        StringBuilder votes = new StringBuilder();
        for (Element vote : children(request, "ratingVotes")) {
            votes.append("<ratingVotes>").append(tag("ratingType", text(vote, "ratingType"))).append(tag("ratingValue", text(vote, "ratingValue"))).append("</ratingVotes>");
        }
        for (Element line : children(request, "ratingTexts")) {
            votes.append("<userRatingTexts>").append(tag("ratingTextType", text(line, "ratingTextType"))).append(tag("text", text(line, "text"))).append("</userRatingTexts>");
        }
        ratings.computeIfAbsent(hotel[0], key -> new CopyOnWriteArrayList<>()).add("<userRatings>"
                + tag("publicUserName", text(request, "publicUserName")) + tag("ratingPersonType", text(request, "ratingPersonType"))
                + tag("ratingPersonAgeType", text(request, "ratingPersonAgeType")) + tag("ratingDate", LocalDate.now().toString()) + votes + "</userRatings>");
        return "";
    }

    /**
     * Each night from the "from" to the "to" date asked for: a deal night (hrsDeal) at the hotel's deal price (a quarter off, as in
     * the deals of the day), a fifth off for single rooms; a night outside the deal period notAvailable, without a price.
     */
    private String hotelDeals(Element request) throws Fault {
        String[] hotel = hotel(text(request, "hotelKey"));
        StringBuilder xml = new StringBuilder(tag("hotelKey", hotel[0]));
        for (LocalDate day = date(text(request, "from")); !day.isAfter(date(text(request, "to"))); day = day.plusDays(1)) {
            boolean deal = isDealNight(day);
            xml.append("<hotelDeals>").append(tag("hotelDealDate", day.toString()));
            for (boolean doubleRoom : new boolean[] {false, true}) {
                String room = doubleRoom ? "doubleRoomDeal" : "singleRoomDeal";
                xml.append('<').append(room).append('>').append(tag("roomAvailabilityType", deal ? "hrsDeal" : "notAvailable"))
                        .append(deal ? "<roomPriceCustomer>" + price(dealNightly(hotel, doubleRoom), hotel[11]) + "</roomPriceCustomer>" : "")
                        .append("</").append(room).append('>');
            }
            xml.append("</hotelDeals>");
        }
        return xml.toString();
    }

    /** The deals of the day: every hotel a quarter off its price, for stays within the next 30 days; each deal ends with its period. */
    private String hotelDealList() {
        StringBuilder xml = new StringBuilder();
        String today = LocalDate.now().toString();
        String end = LocalDate.now().plusDays(DEAL_DAYS).toString();
        for (String[] hotel : hotels) {
            double nightly = Double.parseDouble(hotel[10]);
            xml.append("<deals>").append(tag("dealId", "D" + hotel[0])).append(tag("hotelKey", hotel[0]))
                    .append("<hotel>").append(hotelXml(hotel, false)).append("</hotel>")
                    .append("<priceNormal>").append(price(nightly, hotel[11])).append("</priceNormal>")
                    .append("<priceDeal>").append(price(nightly * 0.75, hotel[11])).append("</priceDeal>")
                    .append(tag("discount", "25")).append(tag("breakfast", String.valueOf("inclusive".equals(hotel[12]))))
                    .append(tag("startDate", today)).append(tag("endDate", end)).append(tag("periodBegin", today))
                    .append(tag("periodEnd", end))
                    .append(tag("pictureUrl", pictureUrl(hotel))).append("</deals>");
        }
        return xml.toString();
    }

    /** The company's locations: one per city of the hotels. */
    private String companyLocations() {
        StringBuilder xml = new StringBuilder("<rootCompanyLocationNode>" + tag("companyLocationNodeType", "ROOT") + tag("companyLocationNodeName", "Company"));
        Set<String> cities = new ConcurrentSkipListSet<>();
        for (String[] hotel : hotels) {
            if (cities.add(hotel[5])) {
                xml.append("<childCompanyLocationNodes>").append(tag("companyLocationNodeType", "LOCATION"))
                        .append(tag("companyLocationNodeName", hotel[5] + " office")).append(tag("locationName", hotel[5]))
                        .append(tag("iso3Country", hotel[6])).append(tag("locationId", hotel[7]))
                        .append("<geoPosition>").append(tag("latitude", hotel[8])).append(tag("longitude", hotel[9]))
                        .append("</geoPosition></childCompanyLocationNodes>");
            }
        }
        return xml.append("</rootCompanyLocationNode>").toString();
    }

    /** The company's cost centres of costcenters.csv under a root named after the company; node types are the levels (0 the root). */
    private String companyCostCenters(String[] customer) {
        if (customer == null) {
            return "";
        }
        StringBuilder xml = new StringBuilder("<rootCompanyCostCenterNode>" + tag("companyCostCenterNodeType", "0")
                + tag("companyCostCenterNodeName", customer[6] + " GmbH") + tag("nodeId", customer[2]));
        for (String[] costCenter : costCenters) {
            if (costCenter[0].equals(customer[2])) {
                xml.append("<childCompanyCostCenterNodes>").append(tag("companyCostCenterNodeType", "1"))
                        .append(tag("companyCostCenterNodeName", costCenter[2])).append(tag("customerKey", costCenter[1]))
                        .append(tag("nodeId", costCenter[1])).append(tag("parentNodeId", customer[2])).append("<address>")
                        .append(tag("companyName", customer[6] + " GmbH")).append(tag("street", costCenter[3]))
                        .append(tag("zipCode", costCenter[4])).append(tag("city", costCenter[5])).append(tag("country", costCenter[6]))
                        .append("</address></childCompanyCostCenterNodes>");
            }
        }
        return xml.append("</rootCompanyCostCenterNode>").toString();
    }

    private String[] account(String user) {
        for (String[] account : accounts) {
            if (account[0].equalsIgnoreCase(user)) {
                return account;
            }
        }
        return null;
    }

    // ---- XML and data

    private static Element parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes())).getDocumentElement();
    }

    /** The first child element with the local name given (any when null). */
    private static Element firstChild(Element parent, String name) throws Fault {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        if (name == null || "Body".equals(name)) {
            throw new Fault(-1, "not a SOAP request");
        }
        return null;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName())) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /** The texts of the elements at a path of local names. */
    private static List<String> texts(Element from, String path) throws Fault {
        List<Element> level = new ArrayList<>();
        if (from != null) {
            level.add(from);
        }
        for (String name : path.split("/")) {
            List<Element> next = new ArrayList<>();
            for (Element element : level) {
                for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node instanceof Element && name.equals(node.getLocalName())) {
                        next.add((Element) node);
                    }
                }
            }
            level = next;
        }
        List<String> texts = new ArrayList<>();
        for (Element element : level) {
            texts.add(element.getTextContent().trim());
        }
        return texts;
    }

    private static String text(Element from, String path) throws Fault {
        List<String> texts = texts(from, path);
        return texts.isEmpty() ? null : texts.get(0);
    }

    private static LocalDate date(String text) throws Fault {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (RuntimeException e) {
            throw new Fault(10102, "invalid date: " + text);
        }
    }

    /** Fixed rates of the currencies the settings offer, per euro (the hotels' prices are in euros). */
    private static final Map<String, Double> PER_EURO = Map.of("EUR", 1.0, "USD", 1.1, "GBP", 0.85, "CHF", 0.95,
            "PLN", 4.3, "CZK", 25.0, "SEK", 11.5);

    /** A price in euros as the customer is quoted it: in the currency the request asked for. */
    private static String customerPrice(double euros, Stay stay) {
        return price(euros * PER_EURO.get(stay.currency), stay.currency);
    }

    private static String price(double amount, String currency) {
        String gross = String.format(Locale.ROOT, "%.2f", amount);
        return tag("netAmount", String.format(Locale.ROOT, "%.2f", amount / 1.07)) + tag("grossAmount", gross) + tag("isoCurrency", currency);
    }

    /** The legal texts the information screens ask for by constant type. */
    private static final Map<String, String> LEGAL_TEXTS = Map.of(
            "terms", "Terms and conditions of the hotel app\n1. Scope\nThese terms apply to every booking made with the app.\n2. Bookings\nA booking is a contract with the hotel.",
            "dataProtection", "Data protection\n1. Data we keep\nWe keep the data a booking needs.",
            "imprint", "Imprint\nHotel App Example GmbH, Example Street 1, 30000 Example Town");

    /** The row's value in the column, or the given one where the row has none. */
    private static String column(String[] row, int index, String otherwise) {
        return index < row.length && !row[index].isEmpty() ? row[index] : otherwise;
    }

    private static String tag(String name, String value) {
        return value == null ? "" : "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String tags(String name, Iterable<String> values) {
        StringBuilder xml = new StringBuilder();
        for (String value : values) {
            xml.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
        }
        return xml.toString();
    }

    /** The element's content as XML. */
    private static String inner(Element element) throws Fault {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter xml = new StringWriter();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                transformer.transform(new DOMSource(node), new StreamResult(xml));
            }
            return xml.toString();
        } catch (TransformerException e) {
            throw new Fault(-1, e.toString());
        }
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<String[]> read(String file) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SoapServer.class.getResourceAsStream("/stubs/soap/" + file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split(";"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The stay and rooms a request asks for: availCriterion with from, to and a roomCriteria per room. */
    private static final class Stay {
        final LocalDate from;
        final LocalDate to;
        final long nights;
        final List<Integer> adults = new ArrayList<>();
        /** The currency of the customer prices: the one the request's locale names, else euros. */
        final String currency;

        Stay(Element request) throws Fault {
            String asked = text(request, "locale/isoCurrency");
            currency = asked != null && PER_EURO.containsKey(asked) ? asked : "EUR";
            Element criterion = firstChild(request, "availCriterion");
            from = date(text(criterion, "from"));
            to = date(text(criterion, "to"));
            nights = ChronoUnit.DAYS.between(from, to);
            if (nights < 1) {
                throw new Fault(10102, "departure must follow arrival");
            }
            // a room each criterion; its guests are its adult count, else those of its type (the deal calendar names only the type)
            for (Element room : children(criterion, "roomCriteria")) {
                String count = text(room, "adultCount");
                adults.add(count != null ? Integer.parseInt(count) : "double".equalsIgnoreCase(text(room, "roomType")) ? 2 : 1);
            }
            if (adults.isEmpty()) {
                adults.add(1);
            }
        }
    }

    private static final class Booking {
        final String number;
        final String code;
        final String[] hotel;
        final LocalDate from;
        final LocalDate to;
        final int rooms;
        volatile boolean cancelled;
        volatile String user;
        List<String> roomTypes = new ArrayList<>();
        List<String> offerKeys = new ArrayList<>();
        /** What was sent with the booking: the guests of each room (as XML), the custom attributes and cost centre, the orderer, company and payment mode. */
        final List<String> persons = new ArrayList<>();
        final StringBuilder inputFields = new StringBuilder();
        volatile String orderer;
        volatile String customerKey;
        volatile String paymentMode;

        Booking(String number, String code, String[] hotel, LocalDate from, LocalDate to, int rooms) {
            this.number = number;
            this.code = code;
            this.hotel = hotel;
            this.from = from;
            this.to = to;
            this.rooms = rooms;
        }
    }

    private static final class Fault extends Exception {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
