/*
 * Holds one sent request, whose outcome is filled in later through the setters, as
 * RemoteRequestHandler does when a request completes. Setting the exception also wraps it in a
 * OneTimeEvent, while getException keeps returning the plain exception.
 */
package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

/**
 * A request sent by {@link RemoteRequestHandler} with its response or exception.
 */
public class RequestResult {

    /**
     * The ticket under which RemoteRequestHandler stores this result.
     */
    public final long requestId;
    public final HRSRequest request;
    public HRSResponse response;
    public HRSException exception;
    private OneTimeEvent<HRSException> exceptionEvent;

    public RequestResult(long requestId, HRSRequest request) {
        this.requestId = requestId;
        this.request = request;
    }

    public HRSRequest getRequest() {
        return request;
    }

    public HRSResponse getResponse() {
        return response;
    }

    public void setResponse(HRSResponse response) {
        this.response = response;
    }

    public HRSException getException() {
        return exception;
    }

    public void setException(HRSException exception) {
        this.exception = exception;
        // A new event is made on each call. Setting null clears it, and setting an exception again
        // replaces any earlier event.
        exceptionEvent = exception != null ? new OneTimeEvent<>(exception) : null;
    }

    public OneTimeEvent<HRSException> getExceptionOneTimeEvent() {
        return exceptionEvent;
    }
}
