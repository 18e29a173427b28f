package unnamed;

import android.os.Bundle;

import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Sends requests in the background and keeps their results under the request's ticket; the
 * receiver is told with result code 1 (response) or 2 (exception) and the ticket under
 * "com.garnolor.REQUEST_TICKET".
 */
public class RemoteRequestHandler {

    public static final String REQUEST_TICKET = "com.garnolor.REQUEST_TICKET";

    private final WebserviceOperationLandscape landscape;
    private final Map<Long, RequestResult> results = new ConcurrentHashMap<>();

    @Inject
    public RemoteRequestHandler(WebserviceOperationLandscape landscape) {
        this.landscape = landscape;
    }

    public long sendRequest(HRSRequest request, HRSResultReceiver receiver) {
        return landscape.enqueue(request, (ticket, response, exception) -> {
            RequestResult result = new RequestResult(ticket, request);
            result.setResponse(response);
            result.setException(exception);
            results.put(ticket, result);
            if (receiver != null) {
                Bundle data = new Bundle();
                data.putLong(REQUEST_TICKET, ticket);
                receiver.send(exception == null ? 1 : 2, data);
            }
        });
    }

    public RequestResult getResult(long ticket) {
        return results.get(ticket);
    }

    /** The answer of the type of the request sent last that got one; null when none did. */
    public <T> T getLatestResponse(Class<T> type) {
        long latest = Long.MIN_VALUE;
        T response = null;
        for (Map.Entry<Long, RequestResult> entry : results.entrySet()) {
            if (entry.getKey() > latest && type.isInstance(entry.getValue().getResponse())) {
                latest = entry.getKey();
                response = type.cast(entry.getValue().getResponse());
            }
        }
        return response;
    }
}
