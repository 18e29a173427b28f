package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

/** The corporate set-up's error code of a web service error: 101 when the service can't be reached, else 100. */
public final class ErrorCodeMapper {

    private ErrorCodeMapper() {
    }

    public static int map(HRSException e) {
        return e.getCode() == null || ExceptionMessageFormatter.isConnectionError(e.getCode()) ? 101 : 100;
    }
}
