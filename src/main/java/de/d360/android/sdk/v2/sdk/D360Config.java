package de.d360.android.sdk.v2.sdk;

/**
 * Addresses of the CRM/event server. The base address is the system property "d360.api.url",
 * read when the SDK starts (tests point it at a server on loopback).
 */
public class D360Config {

    public static final String API_URL_PROPERTY = "d360.api.url";

    /** Used when the property is unset: the production address is not known here. */
    private static final String DEFAULT_API_URL = "https://api.d360.invalid/v2";

    private static String env = "production";

    private static String apiUrl = DEFAULT_API_URL;

    public D360Config() {
        apiUrl = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
    }

    public static void setEnv(String appEnv) {
        env = appEnv;
    }

    public static String getEnv() {
        return env;
    }

    /** Registration of a new app instance (POST). */
    public static String getAppInstancesUri() {
        return apiUrl + "/appinstances";
    }

    public static String getAppInstanceUri(String appInstanceId) {
        return getAppInstancesUri() + "/" + appInstanceId;
    }

    public static String getDevicesUri(String deviceId) {
        return apiUrl + "/devices/" + deviceId;
    }

    public static String getPersonUri(String personId) {
        return apiUrl + "/persons/" + personId;
    }

    public static String getEventsUri() {
        return apiUrl + "/events";
    }

    /** Notifications the server holds for this app instance (GET). */
    public static String getNotificationsUri() {
        return apiUrl + "/notifications";
    }
}
