/*
 * A single SdkCore holds one Services, which holds one Network that keeps the endpoint, the
 * current session and a rest adapter built on first use. create makes REST interfaces on that
 * adapter. At send time each request gets the session header when there is a session, and a call
 * other than GET or DELETE that has no body gets an empty JSON body.
 */
package unnamed;

import com.velsarel.sdk.model.CNISession;

import java.io.IOException;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The in-hotel checkout SDK's core: its services, of which the network holds the backend's base URL
 * (a setting), the guest's session and the rest adapter the REST interfaces are made on.
 */
public final class SdkCore {

    private static final SdkCore INSTANCE = new SdkCore();

    private final Services services = new Services();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public Services getServices() {
        return services;
    }

    public static final class Services {

        private final Network network = new Network();

        public Network getNetwork() {
            return network;
        }
    }

    public static final class Network {

        public static final String SESSION_HEADER = "X-Session-UUID";

        private String endpoint = "https://api.velsarel.com/v3";
        private CNISession session;
        private RestAdapter restAdapter;

        public synchronized void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            // Dropping the cached adapter makes the next getRestAdapter build a new one on the new
            // endpoint. Interfaces created earlier stay on the adapter they were made from.
            restAdapter = null;
        }

        public synchronized CNISession getSession() {
            return session;
        }

        /** The signed-in guest's session, sent with each call; null after logout. */
        public synchronized void setSession(CNISession session) {
            this.session = session;
        }

        /**
         * Built once under the lock, then reused until setEndpoint clears it.
         */
        public synchronized RestAdapter getRestAdapter() {
            if (restAdapter == null) {
                restAdapter = new RestAdapter.Builder()
                        .setEndpoint(endpoint)
                        .setRequestInterceptor(new RequestInterceptor() {
                            @Override
                            public void intercept(RequestFacade request) {
                                // The session is read for each request, not when the adapter is
                                // built, so a later setSession also applies to calls through the
                                // cached adapter. With no session the header is left out.
                                CNISession current = getSession();
                                if (current != null) {
                                    request.addHeader(SESSION_HEADER, current.getUUID());
                                }
                            }
                        })
                        .setClient(new OkClient() {
                            // OkHttp sends no POST, PUT or PATCH without a body: calls that have none send an empty one.
                            @Override
                            public Response execute(Request request) throws IOException {
                                // Example: a POST with no body is resent with a zero-length
                                // application/json body. GET, DELETE and any call that already has
                                // a body pass through unchanged.
                                if (request.getBody() == null && !"GET".equals(request.getMethod()) && !"DELETE".equals(request.getMethod())) {
                                    request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(),
                                            new TypedByteArray("application/json", new byte[0]));
                                }
                                return super.execute(request);
                            }
                        })
                        .build();
            }
            return restAdapter;
        }

        /**
         * Each call goes through getRestAdapter, so it uses the endpoint that is current at that
         * moment.
         */
        public <T> T create(Class<T> api) {
            return getRestAdapter().create(api);
        }
    }
}
