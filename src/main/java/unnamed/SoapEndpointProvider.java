package unnamed;

import retrofit.Endpoint;

/**
 * The address of the app's SOAP web service. It is settable (developer options, tests), and the
 * system property {@code hrs.soap.endpoint} chooses the one a run starts with.
 */
public final class SoapEndpointProvider implements Endpoint {

    /** The web service stand-in on this machine (stubs.soap.SoapServer). */
    public static final String LOCAL_ENDPOINT = "http://127.0.0.1:8090/hrs";

    private static final SoapEndpointProvider INSTANCE = new SoapEndpointProvider();

    private volatile String endpoint = System.getProperty("hrs.soap.endpoint", LOCAL_ENDPOINT);

    public static SoapEndpointProvider getInstance() {
        return INSTANCE;
    }

    public static String[] getAvailableEndpoints() {
        return new String[]{LOCAL_ENDPOINT};
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public String getName() {
        return "soap";
    }
}
