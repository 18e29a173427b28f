package unnamed;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The HTTP client of the app's web service calls.
 */
public class NetworkClient {

    /** A client with the app's timeouts, adjusted by the Application when it is {@link ClientConfigurable}. */
    public static OkHttpClient create() {
        Builder builder = new Builder();
        if (AppContextHolder.context instanceof ClientConfigurable) {
            ((ClientConfigurable) AppContextHolder.context).configureClient(builder);
        }
        return builder.client;
    }

    public static class Builder {

        public final OkHttpClient client = new OkHttpClient();

        Builder() {
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
        }
    }
}
