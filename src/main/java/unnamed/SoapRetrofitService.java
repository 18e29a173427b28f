package unnamed;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.mime.TypedByteArray;

/**
 * Posts SOAP envelopes to the endpoint {@link SoapEndpointProvider} names, over the client
 * {@link NetworkClient} builds.
 */
public class SoapRetrofitService {

    interface SoapApi {
        @POST("/")
        Response post(@Header("SOAPAction") String operation, @Body TypedByteArray envelope);
    }

    private SoapApi api;

    /** The developer options' choice, a name of DevOptionsPreferences.getSoapEndpoints: its address is used. */
    public void setEndpoint(String endpoint) {
        SoapEndpointProvider.getInstance().setEndpoint(DevOptionsPreferences.getInstance().getSoapEndpointUrl(endpoint));
    }

    /** Throws RetrofitError for a status other than 2xx; the fault is in its response. */
    public Response post(String operation, byte[] envelope) {
        synchronized (this) {
            if (api == null) {
                api = new RestAdapter.Builder()
                        .setEndpoint(SoapEndpointProvider.getInstance())
                        .setClient(new OkClient(NetworkClient.create()))
                        .build()
                        .create(SoapApi.class);
            }
        }
        return api.post(operation, new TypedByteArray("text/xml; charset=utf-8", envelope));
    }
}
